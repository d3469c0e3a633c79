package com.zalsavo.faar.service.location.control;

import com.zalsavo.faar.service.location.permission.LocationPermissionChecker;
import com.zalsavo.faar.service.location.permission.LocationPermissionService;

/**
 * The switches of place monitoring. "Enabled" is the setting to monitor places when allowed;
 * "active" asks for location updates in the background; "allowed" is the geofence permission the
 * user gave. Places are monitored while enabled and allowed.
 */
public interface LocationController extends LocationPermissionChecker, LocationPermissionService {

    /**
     * The device's location provider was switched on or off.
     */
    void onProviderChanged(boolean enabled);

    /**
     * The user's geofence permission and background permission changed.
     */
    void onSettingsChanged(boolean allowed, boolean backgroundAllowed);

    boolean isSupported();

    void setActive(boolean active);

    boolean isActive();

    boolean isAvailable();

    boolean isAllowed();

    boolean isLocationEnabled();

    void setLocationEnabled(boolean enabled);

    boolean isPlaceMonitoringEnabled();
}
