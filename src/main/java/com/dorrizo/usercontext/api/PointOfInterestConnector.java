/*
 * Reads points of interest from a local store and converts each one to the protocol
 * PrivatePointOfInterest, reporting the result through a callback. Location permission is checked
 * first; without it, nothing is read. Each point's shape becomes a circle or a polygon geofence,
 * and its center becomes a Location. At most 20 points are returned, taken in the store's
 * iteration order.
 */
package com.dorrizo.usercontext.api;

import com.fenrirel.collection.PointOfInterestCollection;
import com.fenrirel.geo.Circle;
import com.fenrirel.geo.GeoPoint;
import com.fenrirel.geo.Polygon;
import com.fenrirel.geo.Shape;
import com.fenrirel.poi.PointOfInterest;
import com.fenrirel.store.PointOfInterestStore;
import com.zalsavo.faar.service.location.permission.LocationPermissionService;
import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.protocol.ContextConnectorError;
import com.dorrizo.usercontext.protocol.GeoFence;
import com.dorrizo.usercontext.protocol.GeoFenceCircle;
import com.dorrizo.usercontext.protocol.GeoFencePolygon;
import com.dorrizo.usercontext.protocol.Location;
import com.dorrizo.usercontext.protocol.PrivatePointOfInterest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PointOfInterestConnector {
    private final PointOfInterestStore interestStore;
    private final LocationPermissionService locationService;

    /**
     * Creates a new {@code PointOfInterestConnector}
     *
     * @param interestStore the interestStore
     * @param locationService the locationService
     */
    public PointOfInterestConnector(PointOfInterestStore interestStore,
                                    LocationPermissionService locationService) {
        this.interestStore = interestStore;
        this.locationService = locationService;
    }

    /**
     * Returns up to 20 points of interest from the store, converted to the protocol type.
     *
     * @param poiCallback receives the list, or a failure when location permission is missing
     */
    public void getPointsOfInterest(Callback<List<PrivatePointOfInterest>> poiCallback) {
        // Permission is checked before the store is read, so a denied call never touches the store
        // and never reaches success.
        if(!locationService.hasLocationPermission()) {
            poiCallback.failure(ContextConnectorError.NO_LOCATION_PERMISSION.getErrorCode(),
                    ContextConnectorError.NO_LOCATION_PERMISSION.getErrorMessage());
            return;
        }

        List<PrivatePointOfInterest> poiList = new ArrayList<PrivatePointOfInterest>();

        PointOfInterestCollection poiCollection = interestStore.getPointsOfInterest();

        Iterator<PointOfInterest> clientPoiIterator = poiCollection.iterator();
        // A null iterator is treated like an empty store and leads to a successful empty list.
        if(clientPoiIterator != null) {
            clientPoi:
            while(clientPoiIterator.hasNext()) {
                PointOfInterest clientPoi = clientPoiIterator.next();

                PrivatePointOfInterest poi = new PrivatePointOfInterest();
                poi.setId(clientPoi.getId());
                poi.setRelevanceIndex(clientPoi.getRelevanceIndex());

                GeoFence geofence = null;
                Shape fenceShape = clientPoi.getShape();
                // A shape that is neither a Circle nor a Polygon leaves geofence null. The point
                // is still returned, just without a fence.
                if(fenceShape instanceof Circle) {
                    Circle circle = (Circle)fenceShape;
                    GeoFenceCircle circleFence = new GeoFenceCircle();
                    // The radius is narrowed to an int through intValue, so any fractional part is
                    // dropped.
                    circleFence.setRadius(circle.getRadius().intValue());
                    circleFence.setLatitude(circle.getCenter().getLatitude());
                    circleFence.setLongitude(circle.getCenter().getLongitude());

                    geofence = circleFence;
                } else if(fenceShape instanceof Polygon) {
                    Polygon polygon = (Polygon)fenceShape;
                    geofence = toPolygonFence(polygon);
                }

                poi.setGeoFence(geofence);

                // The center is taken from the point itself rather than computed from its shape.
                GeoPoint center = clientPoi.getCenter();

                Location centerLoc = new Location();
                centerLoc.setLatitude(center.getLatitude());
                centerLoc.setLongitude(center.getLongitude());
                poi.setCenter(centerLoc);

                poiList.add(poi);

                // Check the limit...
                if(poiList.size() >= 20) {
                    // The limit is checked after each add, so the 20th point is kept and no 21st
                    // is read. For example, with 25 points in the store, exactly 20 are returned.
                    break clientPoi;
                }
            }
        }

        // Success is reported even when the list is empty.
        poiCallback.success(poiList);
    }

    /**
     * Copies each polygon vertex, in order, into a Location holding only latitude and longitude. A
     * polygon with no points yields a fence with an empty location list.
     */
    private static GeoFence toPolygonFence(Polygon polygon) {
        List<Location> vertices = new ArrayList<Location>();
        for(GeoPoint point : polygon.getPoints()) {
            Location vertex = new Location();
            vertex.setLatitude(point.getLatitude());
            vertex.setLongitude(point.getLongitude());
            vertices.add(vertex);
        }
        GeoFencePolygon polygonFence = new GeoFencePolygon();
        polygonFence.setLocations(vertices);

        return polygonFence;
    }
}
