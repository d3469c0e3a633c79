/*
 * Three fixed request levels, each pairing a platform location provider with the shortest time in
 * milliseconds and distance in meters between fixes; a location source reads them through the
 * LocationRequestLevel getters and passes them to the platform's update request.
 */
package com.zalsavo.faar.service.location.power;

import android.location.LocationManager;

import com.zalsavo.faar.service.location.control.LocationRequestLevel;

/**
 * Battery levels for location updates: more battery buys a finer provider and more frequent fixes.
 */
public enum BatteryConsumption implements LocationRequestLevel {

    /**
     * GPS with a fix at most every 30 000 ms (30 s) or after 10 m of movement.
     */
    HIGH_BATTERY_CONSUMPTION(LocationManager.GPS_PROVIDER, 30 * 1000L, 10f),
    /**
     * The network provider every 120 000 ms (2 min) or 50 m.
     */
    LOW_BATTERY_CONSUMPTION(LocationManager.NETWORK_PROVIDER, 2 * 60 * 1000L, 50f),
    /**
     * The passive provider only receives fixes that other requests cause; here every 600 000 ms
     * (10 min) or 100 m.
     */
    ULTRA_LOW_BATTERY_CONSUMPTION(LocationManager.PASSIVE_PROVIDER, 10 * 60 * 1000L, 100f);

    private final String provider;
    private final long minTime;
    private final float minDistance;

    BatteryConsumption(String provider, long minTime, float minDistance) {
        this.provider = provider;
        this.minTime = minTime;
        this.minDistance = minDistance;
    }

    @Override
    public String getProvider() {
        return provider;
    }

    @Override
    public long getMinTime() {
        return minTime;
    }

    @Override
    public float getMinDistance() {
        return minDistance;
    }
}
