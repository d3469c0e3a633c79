/*
 * Converts a faar OrganizationPlace into a usercontext Place with its id, name, an attribute map
 * and one geofence. toPlace chooses the fence from the place's hide flag and fence fields. For
 * polygons it calls toGeoFencePolygon, which copies each vertex into a new usercontext Location.
 */
package com.dorrizo.usercontext.convert;

import com.zalsavo.faar.protocol.Location;
import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.protocol.PlaceAttribute;
import com.dorrizo.usercontext.protocol.GeoFence;
import com.dorrizo.usercontext.protocol.GeoFenceCircle;
import com.dorrizo.usercontext.protocol.GeoFencePolygon;
import com.dorrizo.usercontext.protocol.Place;
import com.dorrizo.usercontext.protocol.PlaceAttributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PlaceConverter {
    public static Place toPlace(OrganizationPlace place) {
        Place sdkPlace = new Place();
        sdkPlace.setId(place.getId());
        sdkPlace.setPlaceName(place.getName());

        // If two attributes share a key, the later one in the list overwrites the earlier one.
        Map<String, Object> attributes = new HashMap();
        for (PlaceAttribute pa : place.getPlaceAttributes()) {
            attributes.put(pa.getKey(), pa.getValue());
        }

        sdkPlace.setPlaceAttributes(new PlaceAttributes(attributes));

        // A hidden fence becomes a bare GeoFence with no coordinates, so circle or polygon data is
        // never copied, even when present.
        if (place.isHideGeoFence()) {
            GeoFence sdkGeoFence = new GeoFence();
            sdkPlace.setGeoFence(sdkGeoFence);
        } else {
            // A circle wins over a polygon when both are set. If neither is set and the fence is
            // not hidden, the place gets no geofence.
            if (place.getGeoFenceCircle() != null) {
                GeoFenceCircle sdkGeoFenceCircle = new GeoFenceCircle();
                // The faar circle keeps its centre as a nested Location; latitude and longitude
                // are copied separately onto the flat GeoFenceCircle.
                sdkGeoFenceCircle.setLatitude(place.getGeoFenceCircle().getLocation().getLatitude());
                sdkGeoFenceCircle.setLongitude(place.getGeoFenceCircle().getLocation().getLongitude());
                sdkGeoFenceCircle.setRadius(place.getGeoFenceCircle().getRadius());
                sdkPlace.setGeoFence(sdkGeoFenceCircle);
            } else if (place.getGeoFencePolygon() != null) {
                GeoFencePolygon sdkGeoFencePolygon = toGeoFencePolygon(place);
                sdkPlace.setGeoFence(sdkGeoFencePolygon);
            }
        }
        return sdkPlace;
    }

    private static GeoFencePolygon toGeoFencePolygon(OrganizationPlace place) {
        GeoFencePolygon sdkGeoFencePolygon = new GeoFencePolygon();

        // Vertex order is kept: faar locations A, B, C become usercontext locations A, B, C. An
        // empty list gives a polygon with no locations.
        List<com.zalsavo.faar.protocol.Location> faarLocations = place.getGeoFencePolygon().getLocations();
        List<com.dorrizo.usercontext.protocol.Location> protocolLocations = new ArrayList();

        for (Location faarLocation : faarLocations) {
            com.dorrizo.usercontext.protocol.Location protocolLocation = new com.dorrizo.usercontext.protocol.Location();

            protocolLocation.setLatitude(faarLocation.getLatitude());
            protocolLocation.setLongitude(faarLocation.getLongitude());
            protocolLocations.add(protocolLocation);
        }

        sdkGeoFencePolygon.setLocations(protocolLocations);
        return sdkGeoFencePolygon;
    }
}
