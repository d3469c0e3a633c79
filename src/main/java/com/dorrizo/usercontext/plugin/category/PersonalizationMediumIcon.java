package com.dorrizo.usercontext.plugin.category;

import android.graphics.Bitmap;

import com.dorrizo.usercontext.connector.consent.resources.IconProvider;
import com.dorrizo.usercontext.util.BitmapSource;

/**
 * Personalization icon for screens 480 to 719 px wide, at its own pixel size.
 */
public final class PersonalizationMediumIcon implements BitmapSource {

  @Override
  public Bitmap getBitmap() {
    return IconProvider.decode("personalization_medium.png", null);
  }
}
