package com.dorrizo.usercontext.protocol;

import java.util.List;

/**
 * A polygonal fence given by its vertices in order.
 */
public class GeoFencePolygon extends GeoFence {

    private List<Location> locations;

    public List<Location> getLocations() {
        return locations;
    }

    public void setLocations(List<Location> locations) {
        this.locations = locations;
    }

    @Override
    public String toString() {
        return "polygon " + locations;
    }
}
