/*
 * Plain data holder for a place: an id, a name, a list of key/value attributes, an optional circle
 * or polygon geofence and an owning organization id, all read and written through getters and
 * setters. PrivatePlace extends it without adding members.
 */
package com.zalsavo.faar.protocol;

import java.util.ArrayList;
import java.util.List;

/**
 * A place with its attributes and its geofence: a circle or a polygon.
 */
public class Place {

    /**
     * Boxed, so it is null until set; BeaconDao uses this id, as a string, as the storage key of a
     * private place.
     */
    private Long id;
    private String name;
    /**
     * Starts as an empty list, and getPlaceAttributes returns this list itself rather than a copy,
     * so callers can add attributes in place.
     */
    private List<PlaceAttribute> placeAttributes = new ArrayList<PlaceAttribute>();
    /**
     * The circle and polygon fields are independent: nothing here stops both being set, or both
     * being null.
     */
    private GeoFenceCircle geoFenceCircle;
    private GeoFencePolygon geoFencePolygon;
    private Long organizationId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PlaceAttribute> getPlaceAttributes() {
        return placeAttributes;
    }

    public void setPlaceAttributes(List<PlaceAttribute> placeAttributes) {
        this.placeAttributes = placeAttributes;
    }

    public GeoFenceCircle getGeoFenceCircle() {
        return geoFenceCircle;
    }

    public void setGeoFenceCircle(GeoFenceCircle geoFenceCircle) {
        this.geoFenceCircle = geoFenceCircle;
    }

    public GeoFencePolygon getGeoFencePolygon() {
        return geoFencePolygon;
    }

    public void setGeoFencePolygon(GeoFencePolygon geoFencePolygon) {
        this.geoFencePolygon = geoFencePolygon;
    }

    public Long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }
}
