/*
 * Circle subtype of GeoFence with a mutable centre and radius. The primitive fields default to 0,
 * so an unset circle sits at 0,0 with radius 0.
 */
package com.dorrizo.usercontext.protocol;

/**
 * A circular fence: centre in degrees, radius in metres.
 */
public class GeoFenceCircle extends GeoFence {

    private double latitude;
    private double longitude;
    private int radius;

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

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    public String toString() {
        // For example, latitude 1.5, longitude 2.0 and radius 100 give "circle 1.5,2.0 r=100".
        return "circle " + latitude + "," + longitude + " r=" + radius;
    }
}
