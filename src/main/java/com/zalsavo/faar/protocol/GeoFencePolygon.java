package com.zalsavo.faar.protocol;

import java.util.List;

/**
 * A polygonal geofence; its vertices in order.
 */
public class GeoFencePolygon {

    private List<Location> locations;

    public List<Location> getLocations() {
        return locations;
    }

    public void setLocations(List<Location> locations) {
        this.locations = locations;
    }
}
