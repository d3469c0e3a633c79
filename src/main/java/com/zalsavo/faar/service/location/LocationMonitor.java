/*
 * Wraps a LocationSensor for start, stop and running checks. It keeps the "active" flag in private
 * SharedPreferences, so the flag outlives the process. start does not read the flag; callers such
 * as ServerLocationClient decide from it. onEvent only logs.
 */
package com.zalsavo.faar.service.location;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalsavo.faar.service.EventListener;
import com.zalsavo.faar.service.location.sensors.LocationSensor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts and stops location updates for the location clients, and keeps whether background
 * updates were asked for across restarts. It also hears every place event the location service
 * passes on.
 */
public final class LocationMonitor implements EventListener<PlaceEventRequest> {

    private static final Logger logger = LoggerFactory.getLogger(LocationMonitor.class);

    private static final String PREFERENCES = "com.zalsavo.faar.location.LocationMonitor";
    private static final String LOCATION_ACTIVE = "LOCATION_ACTIVE";

    private final SharedPreferences preferences;
    private final LocationSensor sensor;

    public LocationMonitor(Context context, LocationSensor sensor) {
        // MODE_PRIVATE makes the preferences file readable by this application only.
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        this.sensor = sensor;
    }

    public void start() {
        sensor.start();
    }

    public void stop() {
        sensor.stop();
    }

    public boolean isRunning() {
        return sensor.isRunning();
    }

    public boolean isActive() {
        // Returns false until setActive has been called once.
        return preferences.getBoolean(LOCATION_ACTIVE, false);
    }

    public void setActive(boolean active) {
        // commit writes to storage before returning, so the flag is kept even if the process ends
        // right afterwards.
        preferences.edit().putBoolean(LOCATION_ACTIVE, active).commit();
    }

    @Override
    public void onEvent(PlaceEventRequest event) {
        // Logs only; place events have no other effect here.
        logger.info("Place event {} at {}", event.getEventType(), event.getPlace());
    }
}
