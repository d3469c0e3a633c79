package com.dorrizo.usercontext.plugin.category;

import android.graphics.Bitmap;

import com.dorrizo.usercontext.connector.consent.resources.IconProvider;
import com.dorrizo.usercontext.util.BitmapSource;

/**
 * Place detection icon for screens 480 to 719 px wide, at its own pixel size.
 */
public final class PlaceDetectionMediumIcon implements BitmapSource {

  @Override
  public Bitmap getBitmap() {
    return IconProvider.decode("place_detection_medium.png", null);
  }
}
