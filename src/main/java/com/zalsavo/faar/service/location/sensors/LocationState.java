/*
 * Answers three separate questions about location on this device, using the platform
 * LocationManager taken once at construction and the context's permission check. Nothing else is
 * cached, so every call reflects the current settings and grants.
 */
package com.zalsavo.faar.service.location.sensors;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

/**
 * The device's side of location: whether location is switched on in its settings and whether this
 * app holds a location permission.
 */
public final class LocationState {

    private final Context context;
    private final LocationManager locationManager;

    public LocationState(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean isSupported() {
        // A missing LocationManager, or one that lists no providers at all, counts as unsupported.
        return locationManager != null && !locationManager.getAllProviders().isEmpty();
    }

    public boolean isLocationEnabled() {
        // A missing LocationManager reads as location switched off instead of throwing.
        return locationManager != null && locationManager.isLocationEnabled();
    }

    public boolean isPermissionGranted() {
        // Either grant counts, so an app with coarse permission only is reported as permitted.
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
