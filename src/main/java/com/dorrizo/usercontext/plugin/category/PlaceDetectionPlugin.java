/*
 * Exposes place detection as a PlaceCategory that toggles the main flag of the GeofencePermission
 * shared through PluginProvider. It can have one child, the background-mode option. Whether that
 * child is offered is read from UserContextProperties once, at construction.
 */
package com.dorrizo.usercontext.plugin.category;

import android.content.Context;
import android.graphics.Bitmap;

import com.zalsavo.faar.service.util.UserContextProperties;
import com.dorrizo.usercontext.connector.GeofencePermission;
import com.dorrizo.usercontext.core.PlaceCategory;
import com.dorrizo.usercontext.util.BitmapSource;
import com.dorrizo.usercontext.util.ResponsiveBitmapProvider;
import com.dorrizo.usercontext.plugin.PluginProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A place detection plug-in represents the parent container of background mode
 * option.
 */
public final class PlaceDetectionPlugin implements PlaceCategory {
  private GeofencePermission geofencePermission;
  /**
   * Captured once in the constructor, so later changes to the property are not seen by this
   * instance.
   */
  private boolean backgroundGeofencingDisabled;
  private BitmapSource icon;
  private Context context;

  /**
   * With this constructor every field stays null, so getIcon, setEnabled, isEnabled and
   * getChildren need the Context constructor instead.
   */
  public PlaceDetectionPlugin() {
  }

  public PlaceDetectionPlugin(Context ctx) {

    this.context = ctx;
    geofencePermission = PluginProvider.getGeofencePermission(ctx);

    icon =
        new ResponsiveBitmapProvider(ctx, new PlaceDetectionLargeIcon(),
            new PlaceDetectionMediumIcon(), new PlaceDetectionSmallIcon());

    // A fresh UserContextProperties is built here rather than the one PluginProvider caches.
    backgroundGeofencingDisabled =
        new UserContextProperties(ctx).isBackgroundGeofencingDisabled();
  }
  
  @Override
  public String getId() {
    return "Place Detection";
  }

  @Override
  public String getName() {
    return "Lets this app know when you visit specific places and learns places you go.";
  }

  @Override
  public Bitmap getIcon() {
    return icon.getBitmap();
  }  

  @Override
  public void setEnabled(boolean enabled) {
    geofencePermission.setEnabled(enabled);
  }

  @Override
  public boolean isEnabled() {
    return geofencePermission.isEnabled();
  }
  
  @Override
  public List<PlaceCategory> getChildren() {
    // When background geofencing is turned off, the background-mode child is hidden by returning
    // null, the same way leaf plug-ins signal no children.
    if (backgroundGeofencingDisabled) {
      return null;
    }
    ArrayList<PlaceCategory> category = new ArrayList<PlaceCategory>();
    // A new child is built on every call, but it wraps the same cached GeofencePermission, so its
    // state matches this plug-in's.
    category.add(new BackgroundModePlugin(context));
    return category;
  }

}
