/*
 * Supplies a bitmap on demand, letting callers swap image sources freely.
 */
package com.dorrizo.usercontext.util;

import android.graphics.Bitmap;

public abstract interface BitmapSource {

  public abstract Bitmap getBitmap();
}
