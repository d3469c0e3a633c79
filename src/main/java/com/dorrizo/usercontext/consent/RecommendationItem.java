/*
 * Fixes a row's title, icon and click listener at construction and only hands them back, so one
 * item binds to its row as is.
 */
package com.dorrizo.usercontext.consent;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * What one recommendation row shows (title and icon) and does when tapped.
 */
final class RecommendationItem {

  private final CharSequence title;
  private final Drawable icon;
  /**
   * Stored unchecked, so it may be null.
   */
  private final View.OnClickListener clickListener;

  RecommendationItem(CharSequence title, Drawable icon, View.OnClickListener clickListener) {
    this.title = title;
    this.icon = icon;
    this.clickListener = clickListener;
  }

  CharSequence getTitle() {
    return title;
  }

  Drawable getIcon() {
    return icon;
  }

  View.OnClickListener getClickListener() {
    return clickListener;
  }
}
