package com.dorrizo.usercontext.protocol;

/**
 * A point given by latitude and longitude in degrees.
 */
public class Location {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * "latitude,longitude", as shown in the debug lists.
     */
    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
