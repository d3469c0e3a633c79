package com.zalsavo.faar.service.location;

import android.content.Context;

import com.zalsavo.faar.service.geofence.GeofenceMobileService;
import com.zalsavo.faar.service.location.sensors.LocationSensor;
import com.dorrizo.usercontext.core.AnalyticsProcessor;

/**
 * Hears the location sensor and passes each fix on: to analytics, which stamps events with it, and
 * to the server geofences, which are checked against it. It also answers with the last fix.
 */
public final class LocationProvider implements LocationListener {

    private final LocationSensor sensor;
    private volatile LocationInfo lastLocation;
    private AnalyticsProcessor analyticsProcessor;
    private GeofenceMobileService geofenceService;

    public LocationProvider(LocationSensor sensor, Context context) {
        this.sensor = sensor;
    }

    public void setAnalyticsProcessor(AnalyticsProcessor analyticsProcessor) {
        this.analyticsProcessor = analyticsProcessor;
    }

    public void setGeofenceService(GeofenceMobileService geofenceService) {
        this.geofenceService = geofenceService;
    }

    @Override
    public void setLocation(LocationInfo location) {
        lastLocation = location;
        if (analyticsProcessor != null) {
            analyticsProcessor.setLocation(location);
        }
        if (geofenceService != null) {
            geofenceService.setLocation(location);
        }
    }

    /**
     * Before the first fix, the newest one the platform still holds.
     */
    public LocationInfo getLastLocation() {
        return lastLocation != null ? lastLocation : sensor.getLastLocation();
    }
}
