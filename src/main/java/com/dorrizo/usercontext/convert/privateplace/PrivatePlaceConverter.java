/*
 * Converts between the usercontext Place and the faar PrivatePlace in both directions.
 * toPrivatePlace turns the attribute map into a list of key/value PlaceAttribute objects and maps
 * the fence by its runtime type. toPlace does the reverse: it builds an attribute map and checks
 * for a circle before a polygon. Both directions copy polygon vertices into new Location objects
 * of the target package.
 */
package com.dorrizo.usercontext.convert.privateplace;

import com.zalsavo.faar.protocol.Location;
import com.zalsavo.faar.protocol.PlaceAttribute;
import com.zalsavo.faar.protocol.PrivatePlace;
import com.dorrizo.usercontext.protocol.GeoFence;
import com.dorrizo.usercontext.protocol.GeoFenceCircle;
import com.dorrizo.usercontext.protocol.GeoFencePolygon;
import com.dorrizo.usercontext.protocol.Place;
import com.dorrizo.usercontext.protocol.PlaceAttributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PrivatePlaceConverter {

    /**
     * To private place.
     *
     * @param place the place
     * @return the private place
     */
    public static PrivatePlace toPrivatePlace(Place place) {
        PrivatePlace privatePlace = new PrivatePlace();
        privatePlace.setId(place.getId());
        privatePlace.setName(place.getPlaceName());

        // Attributes are appended to the list returned by getPlaceAttributes, so the new
        // PrivatePlace must return a non-null, modifiable list. The order follows the key set's
        // iteration order.
        PlaceAttributes attributes = place.getPlaceAttributes();
        java.util.Set<String> keys = attributes.keySet();
        for (String key : keys) {
            PlaceAttribute pa = new PlaceAttribute();
            pa.setKey(key);
            pa.setValue(attributes.get(key));
            privatePlace.getPlaceAttributes().add(pa);
        }

        GeoFence geoFence = place.getGeoFence();
        // GeoFenceCircle is tested first. A plain GeoFence, such as the bare one PlaceConverter
        // makes for hidden fences, matches neither instanceof test.
        if (geoFence instanceof GeoFenceCircle) {
            GeoFenceCircle gfCircle = (GeoFenceCircle) geoFence;

            // The faar circle holds its centre as a nested Location, so one is built from the flat
            // latitude and longitude before the radius is copied.
            com.zalsavo.faar.protocol.GeoFenceCircle sdkGfCircle = new com.zalsavo.faar.protocol.GeoFenceCircle();
            Location loc = new Location();
            loc.setLatitude(gfCircle.getLatitude());
            loc.setLongitude(gfCircle.getLongitude());
            sdkGfCircle.setLocation(loc);
            sdkGfCircle.setRadius(gfCircle.getRadius());
            privatePlace.setGeoFenceCircle(sdkGfCircle);
        } else if (geoFence instanceof GeoFencePolygon) {

            // A place without a fence, or with a bare (hidden) fence, gets no fence.
            GeoFencePolygon gfPolygon = (GeoFencePolygon) geoFence;
            com.zalsavo.faar.protocol.GeoFencePolygon gfPolygonProtocol = new com.zalsavo.faar.protocol.GeoFencePolygon();

            // Each vertex is copied into a new faar Location in order, so the faar polygon shares
            // no Location objects with the usercontext one.
            List<com.zalsavo.faar.protocol.Location> protocolLocations = new ArrayList<Location>();
            for (com.dorrizo.usercontext.protocol.Location location :
                    gfPolygon.getLocations()) {
                com.zalsavo.faar.protocol.Location newLocation = new com.zalsavo.faar.protocol.Location();
                newLocation.setLatitude(location.getLatitude());
                newLocation.setLongitude(location.getLongitude());
                protocolLocations.add(newLocation);
            }

            gfPolygonProtocol.setLocations(protocolLocations);
            privatePlace.setGeoFencePolygon(gfPolygonProtocol);
        }

        return privatePlace;
    }

    /**
     * To place.
     *
     * @param privatePlace the private place
     * @return the place
     */
    public static Place toPlace(PrivatePlace privatePlace) {
        Place sdkPlace = new Place();
        sdkPlace.setId(privatePlace.getId());
        sdkPlace.setPlaceName(privatePlace.getName());

        // A repeated key overwrites the earlier value: two attributes keyed "floor" leave only the
        // last value.
        Map<String, Object> attributes = new HashMap<String, Object>();

        for (PlaceAttribute attr : privatePlace.getPlaceAttributes()) {
            attributes.put(attr.getKey(), attr.getValue());
        }

        sdkPlace.setPlaceAttributes(new PlaceAttributes(attributes));

        com.zalsavo.faar.protocol.GeoFenceCircle faarGeoFenceCircle = privatePlace.getGeoFenceCircle();
        com.zalsavo.faar.protocol.GeoFencePolygon faarGeoFencePolygon = privatePlace.getGeoFencePolygon();

        // If both a circle and a polygon are present, only the circle is kept. With neither, the
        // place's geofence is never set.
        if (faarGeoFenceCircle != null) {
            GeoFenceCircle geoFenceCircle = new GeoFenceCircle();

            // The circle must carry its centre Location, because its latitude and longitude are
            // read without a null check.
            geoFenceCircle.setLatitude(faarGeoFenceCircle.getLocation().getLatitude());
            geoFenceCircle.setLongitude(faarGeoFenceCircle.getLocation().getLongitude());
            geoFenceCircle.setRadius(faarGeoFenceCircle.getRadius());
            sdkPlace.setGeoFence(geoFenceCircle);
        } else if (faarGeoFencePolygon != null) {
            GeoFencePolygon geoFencePolygon = new GeoFencePolygon();

            List<com.zalsavo.faar.protocol.Location> faarLocations = privatePlace.getGeoFencePolygon()
                    .getLocations();
            List<com.dorrizo.usercontext.protocol.Location> sdkLocations = new ArrayList<com.dorrizo
                    .usercontext.protocol.Location>();

            // Order is kept: three faar vertices give a three-point usercontext polygon in the
            // same sequence.
            for (com.zalsavo.faar.protocol.Location loc : faarLocations) {
                com.dorrizo.usercontext.protocol.Location protocolLocation = new com.dorrizo
                        .usercontext.protocol.Location();

                protocolLocation.setLatitude(loc.getLatitude());
                protocolLocation.setLongitude(loc.getLongitude());
                sdkLocations.add(protocolLocation);
            }

            geoFencePolygon.setLocations(sdkLocations);
            sdkPlace.setGeoFence(geoFencePolygon);
        }

        return sdkPlace;
    }

}
