package com.zalsavo.faar.service.health;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.zalsavo.faar.service.location.sensors.LocationState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Watches whether place monitoring can work on this device and, given an activity, leads the user to
 * what is missing: first the location permission, then the location setting.
 */
public class HealthMonitor {

    private static final Logger logger = LoggerFactory.getLogger(HealthMonitor.class);

    static final int LOCATION_PERMISSION_REQUEST = 0x4C4F;

    private final LocationState locationState;

    public HealthMonitor(LocationState locationState) {
        this.locationState = locationState;
    }

    public final boolean isSupported() {
        return locationState.isSupported();
    }

    public final boolean isLocationAvailable() {
        return locationState.isLocationEnabled() && locationState.isPermissionGranted();
    }

    /**
     * Does nothing when location is available.
     */
    public final void showSettings(Activity activity) {
        if (!locationState.isPermissionGranted()) {
            logger.info("Asking for the location permission");
            activity.requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_REQUEST);
        } else if (!locationState.isLocationEnabled()) {
            logger.info("Opening the location settings");
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }
}
