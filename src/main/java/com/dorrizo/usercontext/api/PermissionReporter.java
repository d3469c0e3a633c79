/*
 * Turns the user's application status into at most one call on a permission result handler. When
 * the status is enabled or disabled, it attaches a freshly built permissions snapshot. The
 * snapshot combines the privacy switches of two sensor plugins, looked up by class name in the
 * plugin registry, with the user's subscription flag.
 */
package com.dorrizo.usercontext.api;

import com.zalsavo.faar.plugin.PluginManager;
import com.zalsavo.faar.plugin.sensor.SensorPlugin;
import com.zalsavo.faar.service.user.application.ApplicationStatus;
import com.zalsavo.faar.service.user.application.UserApplicationService;
import com.dorrizo.usercontext.connector.PermissionResultHandler;
import com.dorrizo.usercontext.protocol.ContextConnectorPermissions;

/**
 * Reports the user's application status and current permissions to a handler.
 */
public final class PermissionReporter {

  private final PluginManager pluginRegistry;
  private final UserApplicationService userState;

  public PermissionReporter(UserApplicationService userState, PluginManager pluginRegistry) {
    this.userState = userState;
    this.pluginRegistry = pluginRegistry;
  }

  public final void reportStatus(PermissionResultHandler statusReporter) {
    ApplicationStatus status = userState.getStatus();
    // A missing user reads as a failed revoke and an unregistered one as a failed grant; any
    // status not listed calls no handler method.
    switch (status) {
      case USER_DOES_NOT_EXIST:
        statusReporter.onPermissionsRevokeFailed();
        return;
      case USER_NOT_REGISTERED:
        statusReporter.onPermissionsGrantFailed();
        return;
      case ENABLED:
        statusReporter.onPermissionsGranted(buildPermissions());
        return;
      case DISABLED:
        statusReporter.onPermissionsRevoked(buildPermissions());
    }
  }

  /**
   * Each call builds a new object; a plugin that is not found counts as disabled, so a missing
   * geofence plugin gives location false.
   */
  private ContextConnectorPermissions buildPermissions() {
    ContextConnectorPermissions permissions = new ContextConnectorPermissions();
    if (userState != null) {
      SensorPlugin plugin = pluginRegistry.findPlugin("com.dorrizo.usercontext.plugin.GeofencePlugin");
      permissions.setLocationEnabled(plugin != null ? plugin.getPrivacyControl().isEnabled() : false);

      SensorPlugin interestLocationPlugin = pluginRegistry.findPlugin("com.dorrizo.usercontext.plugin.InterestsPlugin");
      permissions.setProfileEnabled(interestLocationPlugin != null ? interestLocationPlugin.getPrivacyControl()
              .isEnabled() : false);
      permissions.setEnabled(userState.isSubscribed());
    }
    return permissions;
  }
}
