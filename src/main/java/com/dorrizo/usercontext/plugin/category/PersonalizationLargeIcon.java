package com.dorrizo.usercontext.plugin.category;

import android.graphics.Bitmap;

import com.dorrizo.usercontext.connector.consent.resources.IconProvider;
import com.dorrizo.usercontext.util.BitmapSource;

/**
 * Personalization icon for screens 720 px or more wide, at its own pixel size.
 */
public final class PersonalizationLargeIcon implements BitmapSource {

  @Override
  public Bitmap getBitmap() {
    return IconProvider.decode("personalization_large.png", null);
  }
}
