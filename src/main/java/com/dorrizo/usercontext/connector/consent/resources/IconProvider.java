package com.dorrizo.usercontext.connector.consent.resources;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

/**
 * The art of the consent, privacy and debug screens: PNG files shipped as class path resources
 * beside this class. The art is drawn for a medium-density screen and scaled to the screen's
 * density, so an icon keeps its size on every device.
 */
public final class IconProvider {

  private final int densityDpi;

  public IconProvider(Context context) {
    densityDpi = context.getResources().getDisplayMetrics().densityDpi;
  }

  public Bitmap getTitleIcon() {
    return load("title_icon.png");
  }

  public Bitmap getGimbalLogo() {
    return load("gimbal_logo.png");
  }

  public Bitmap getTrusteLogo() {
    return load("truste_logo.png");
  }

  public Bitmap getCheckedIcon() {
    return load("check_checked.png");
  }

  public Bitmap getPressedIcon() {
    return load("check_pressed.png");
  }

  public Bitmap getDefaultIcon() {
    return load("check_default.png");
  }

  public Bitmap getDebugIcon() {
    return load("debug_icon.png");
  }

  public Bitmap getMenuIcon() {
    return load("menu_icon.png");
  }

  public Bitmap getDetailIcon() {
    return load("detail_icon.png");
  }

  public Bitmap getGpsIcon() {
    return load("gps_icon.png");
  }

  public Bitmap getWifiIcon() {
    return load("wifi_icon.png");
  }

  private Bitmap load(String name) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inDensity = DisplayMetrics.DENSITY_MEDIUM;
    options.inTargetDensity = densityDpi;
    return decode(name, options);
  }

  /**
   * Reads one of the art files beside this class at its own pixel size (options null), or scaled
   * as the options say. Null when the file is missing.
   */
  public static Bitmap decode(String name, BitmapFactory.Options options) {
    InputStream in = IconProvider.class.getResourceAsStream(name);
    if (in == null) {
      return null;
    }
    try {
      return BitmapFactory.decodeStream(in, null, options);
    } finally {
      try {
        in.close();
      } catch (IOException e) {
        // nothing was written, so a failed close loses nothing
      }
    }
  }
}
