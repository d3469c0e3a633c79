/*
 * Exposes the background-location option as a leaf PlaceCategory that reads and writes the
 * background flag of the GeofencePermission instance cached by PluginProvider. It has a fixed id
 * and description, no icon and no children, so PlaceDetectionPlugin shows it only as a child
 * entry.
 */
package com.dorrizo.usercontext.plugin.category;

import android.content.Context;
import android.graphics.Bitmap;

import com.dorrizo.usercontext.connector.GeofencePermission;
import com.dorrizo.usercontext.core.PlaceCategory;
import com.dorrizo.usercontext.plugin.PluginProvider;

import java.util.List;

/**
 * A background plug-in represents the background mode option.
 */
public final class BackgroundModePlugin implements PlaceCategory {
  private GeofencePermission geofencePermission;

  /**
   * Create instance of the plug-in wrapping the background permission.
   */
  public BackgroundModePlugin(Context ctx) {
    // Because PluginProvider caches one instance, this plug-in and PlaceDetectionPlugin change the
    // same permission object.
    geofencePermission = PluginProvider.getGeofencePermission(ctx);
  }

  @Override
  public String getId() {
    return "Background Mode";
  }

  @Override
  public String getName() {
    return "Lets this app know when you visit specific places even when the app is closed.";
  }

  @Override
  public Bitmap getIcon() {
    return null;
  }

  @Override
  public void setEnabled(boolean enabled) {
    geofencePermission.setBackgroundPermission(enabled);
  }

  @Override
  public boolean isEnabled() {
    return geofencePermission.isBackgroundPermissionEnabled();
  }

  @Override
  public List<PlaceCategory> getChildren() {
    // Null marks a leaf with no sub-options.
    return null;
  }

}
