package com.zalsavo.faar.service.location.geofence;

import android.location.Location;

import com.zalsavo.faar.protocol.GeoFenceCircle;
import com.zalsavo.faar.protocol.GeoFencePolygon;
import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.service.location.LocationInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Finds the geofences a location lies in. A circle holds the points within its radius (metres) of
 * its centre; a polygon the points inside its outline, by latitude and longitude.
 */
public final class ActiveGeofenceRetriever {

    public List<OrganizationPlace> retrieve(Collection<OrganizationPlace> places, LocationInfo location) {
        List<OrganizationPlace> active = new ArrayList<OrganizationPlace>();
        for (OrganizationPlace place : places) {
            if (contains(place.getGeoFenceCircle(), place.getGeoFencePolygon(), location)) {
                active.add(place);
            }
        }
        return active;
    }

    /**
     * A circle is used when present; a place with neither shape contains nothing.
     */
    public boolean contains(GeoFenceCircle circle, GeoFencePolygon polygon, LocationInfo location) {
        if (circle != null && circle.getLocation() != null) {
            float[] distance = new float[1];
            Location.distanceBetween(circle.getLocation().getLatitude(), circle.getLocation().getLongitude(),
                    location.getLatitude(), location.getLongitude(), distance);
            double radius = circle.getRadius();
            return distance[0] <= radius;
        }
        if (polygon != null && polygon.getLocations() != null) {
            return inside(polygon.getLocations(), location.getLatitude(), location.getLongitude());
        }
        return false;
    }

    // Even-odd rule: a ray from the point crosses the outline an odd number of times when inside.
    private static boolean inside(List<com.zalsavo.faar.protocol.Location> outline, double lat, double lng) {
        boolean inside = false;
        int n = outline.size();
        for (int i = 0, j = n - 1; i < n; j = i++) {
            double lati = outline.get(i).getLatitude();
            double lngi = outline.get(i).getLongitude();
            double latj = outline.get(j).getLatitude();
            double lngj = outline.get(j).getLongitude();
            if ((lati > lat) != (latj > lat) && lng < (lngj - lngi) * (lat - lati) / (latj - lati) + lngi) {
                inside = !inside;
            }
        }
        return inside;
    }
}
