package com.dorrizo.usercontext.plugin.category;

import android.graphics.Bitmap;

import com.dorrizo.usercontext.connector.consent.resources.IconProvider;
import com.dorrizo.usercontext.util.BitmapSource;

/**
 * Place detection icon for screens 720 px or more wide, at its own pixel size.
 */
public final class PlaceDetectionLargeIcon implements BitmapSource {

  @Override
  public Bitmap getBitmap() {
    return IconProvider.decode("place_detection_large.png", null);
  }
}
