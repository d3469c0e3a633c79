/*
 * Server-mode LocationController. The constructor, onProviderChanged, onSettingsChanged, setActive
 * and setLocationEnabled all end in apply(). apply() starts the monitor when places are monitored,
 * background updates are allowed and not turned off in the properties, and the monitor is active;
 * otherwise it stops it. It fetches the server geofences only when monitoring goes from off to on,
 * which it tracks in the monitoring field.
 */
package com.zalsavo.faar.service.location.client;

import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.geofence.GeofenceMonitor;
import com.zalsavo.faar.service.health.HealthMonitor;
import com.zalsavo.faar.service.location.LocationMonitor;
import com.zalsavo.faar.service.location.control.LocationController;
import com.zalsavo.faar.service.util.ServicePreferences;
import com.zalsavo.faar.service.util.UserContextProperties;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The place monitoring switches in server mode. Places are monitored while enabled and allowed;
 * location updates run while monitored, active and allowed in the background (unless the
 * application's settings turn background geofencing off). When monitoring begins, the server's
 * geofences are fetched again.
 */
public final class ServerLocationClient implements LocationController {

    private static final Logger logger = LoggerFactory.getLogger(ServerLocationClient.class);

    private final ServicePreferences preferences;
    private final LocationMonitor monitor;
    private final GeofenceMonitor geofenceMonitor;
    private final HealthMonitor healthMonitor;
    private final UserContextProperties properties;

    /**
     * Both fields are false until the first onSettingsChanged, so the apply() in the constructor
     * stops the monitor and fetches nothing.
     */
    private boolean allowed;
    private boolean backgroundAllowed;
    /**
     * Records whether the last apply() saw monitoring enabled, so geofences are fetched only on
     * the change from off to on.
     */
    private boolean monitoring;

    public ServerLocationClient(ServicePreferences preferences, LocationMonitor monitor, GeofenceMonitor geofenceMonitor,
            HealthMonitor healthMonitor, UserContextProperties properties) {
        this.preferences = preferences;
        this.monitor = monitor;
        this.geofenceMonitor = geofenceMonitor;
        this.healthMonitor = healthMonitor;
        this.properties = properties;
        apply();
    }

    @Override
    public void onProviderChanged(boolean enabled) {
        logger.info("Location provider {}", enabled ? "enabled" : "disabled");
        apply();
    }

    @Override
    public synchronized void onSettingsChanged(boolean allowed, boolean backgroundAllowed) {
        this.allowed = allowed;
        this.backgroundAllowed = backgroundAllowed;
        apply();
    }

    @Override
    public boolean isSupported() {
        return healthMonitor.isSupported();
    }

    @Override
    public synchronized void setActive(boolean active) {
        monitor.setActive(active);
        apply();
    }

    @Override
    public boolean isActive() {
        return monitor.isActive();
    }

    @Override
    public boolean isAvailable() {
        return healthMonitor.isLocationAvailable();
    }

    @Override
    public synchronized boolean isAllowed() {
        return allowed;
    }

    @Override
    public boolean hasPermission() {
        // This check and hasLocationPermission both answer with the permission given through
        // onSettingsChanged, not the platform permission.
        return isAllowed();
    }

    @Override
    public boolean hasLocationPermission() {
        return isAllowed();
    }

    @Override
    public boolean isLocationEnabled() {
        // The setting lives in ServicePreferences rather than in a field, so it outlives the
        // process.
        return preferences.isLocationEnabled();
    }

    @Override
    public synchronized void setLocationEnabled(boolean enabled) {
        if (enabled) {
            preferences.enableLocation();
        } else {
            preferences.disableLocation();
        }
        apply();
    }

    @Override
    public synchronized boolean isPlaceMonitoringEnabled() {
        // Example: allowed true and location disabled give false, so apply() stops the monitor.
        return allowed && isLocationEnabled();
    }

    private synchronized void apply() {
        boolean nowMonitoring = isPlaceMonitoringEnabled();
        // Example: backgroundAllowed true with background geofencing disabled in the properties
        // gives false, so the sensor stops even while places are monitored.
        boolean background = backgroundAllowed && !properties.isBackgroundGeofencingDisabled();
        if (nowMonitoring && background && monitor.isActive()) {
            monitor.start();
        } else {
            // stop is called on every apply() that does not start the monitor, even when it is
            // already stopped.
            monitor.stop();
        }
        // Example: if one apply() leaves monitoring false and the next makes it true, one fetch
        // happens; a later setActive while still monitoring fetches nothing.
        if (nowMonitoring && !monitoring) {
            geofenceMonitor.fetchPlaces(new ServiceCallback<List<OrganizationPlace>>() {
                @Override
                public void success(List<OrganizationPlace> places) {
                    logger.debug("{} geofences to monitor", places.size());
                }

                @Override
                public void failure(int errorCode, String errorMessage) {
                    logger.warn("Geofences not fetched: {} {}", errorCode, errorMessage);
                }
            });
        }
        // The field is set once the fetch is started, not when it succeeds, so a failed fetch is
        // not repeated until monitoring goes off and on again.
        monitoring = nowMonitoring;
    }
}
