package com.dorrizo.usercontext.plugin;

import android.content.Context;

import com.zalsavo.faar.service.ServiceRegistry;
import com.zalsavo.faar.service.util.UserContextProperties;
import com.dorrizo.usercontext.connector.GeofencePermission;

/**
 * Lazily creates and caches the shared instances used by the plug-ins.
 */
public final class PluginProvider {
  /**
   * Each field holds one shared instance. All plug-ins that ask for it work on the same object.
   */
  private static GeofencePermission geofencePermission;
  private static GeofencePreferences geofencePreferences;
  private static UserContextProperties userContextProperties;
  
  /**
   * Built on the first call and returned unchanged afterwards. Only the Context of the first call
   * is used; later ones are ignored.
   */
  public static GeofencePermission getGeofencePermission(Context ctx) {
    if (geofencePermission == null) {
      // The registry's geofence plug-in asks for this instance while the registry is built: the
      // registry comes first, so that one instance is made.
      ServiceRegistry.getInstance(ctx);
    }
    if (geofencePermission == null) {
      geofencePermission = new GeofencePermission(ctx);
    }

    return geofencePermission;
  }
     
  public static GeofencePreferences getGeofencePreferences(Context ctx) {
    if (geofencePreferences == null) {
      geofencePreferences = new GeofencePreferences(ctx);
    }
    
    return geofencePreferences;
  }
  
  public static UserContextProperties getUserContextProperties(Context ctx) {
    if (userContextProperties == null) {
      userContextProperties = new UserContextProperties(ctx);
    }
    
    return userContextProperties;
  }
}
