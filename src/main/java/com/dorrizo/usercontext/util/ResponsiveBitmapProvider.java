/*
 * Picks one of three bitmap sources once, from the display width in pixels at construction, and
 * serves every later request from it.
 */
package com.dorrizo.usercontext.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.WindowManager;

/**
 * Returns the appropriate image based on rough ranges of screen size
 */
public final class ResponsiveBitmapProvider implements BitmapSource {

  private BitmapSource source;

  public ResponsiveBitmapProvider(Context context, BitmapSource large, BitmapSource medium, BitmapSource small) {
    int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    // Widths of 720 and up choose large, 480 to 719 choose medium, and anything below 480 chooses
    // small; a display 600 pixels wide gets medium.
    if (width >= 720) {
      source = large;
      return;
    }
    if (width < 720 && width >= 480) {
      source = medium;
      return;
    }
    this.source = small;
  }

  @Override
  public final Bitmap getBitmap() {
    return source.getBitmap();
  }
}
