package com.dorrizo.usercontext.plugin.category;

import android.graphics.Bitmap;

import com.dorrizo.usercontext.connector.consent.resources.IconProvider;
import com.dorrizo.usercontext.util.BitmapSource;

/**
 * Place detection icon for screens under 480 px wide, at its own pixel size.
 */
public final class PlaceDetectionSmallIcon implements BitmapSource {

  @Override
  public Bitmap getBitmap() {
    return IconProvider.decode("place_detection_small.png", null);
  }
}
