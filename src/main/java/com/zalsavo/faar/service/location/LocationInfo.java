/*
 * An immutable location fix: latitude and longitude in degrees, accuracy in metres and time in
 * milliseconds. It is built either from raw values or from an Android Location.
 */
package com.zalsavo.faar.service.location;

import android.location.Location;

/**
 * One location fix: position in degrees, accuracy in metres and the fix time in milliseconds.
 */
public final class LocationInfo {

    private final double latitude;
    private final double longitude;
    private final float accuracy;
    private final long time;

    public LocationInfo(double latitude, double longitude, float accuracy, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.time = time;
    }

    public LocationInfo(Location location) {
        // The four values are copied at once, so later changes to the Location do not reach this
        // object.
        this(location.getLatitude(), location.getLongitude(), location.getAccuracy(), location.getTime());
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        // Example: 48.1, 11.5, accuracy 20.0 and time 1000 give "LocationInfo[48.1,11.5 ±20.0m
        // @1000]".
        return "LocationInfo[" + latitude + "," + longitude + " ±" + accuracy + "m @" + time + "]";
    }
}
