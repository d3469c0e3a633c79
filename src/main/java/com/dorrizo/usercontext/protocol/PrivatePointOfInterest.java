/*
 * Mutable bean for one learned point of interest. Its string id, long relevance, fence of any
 * GeoFence subtype and centre Location are each set separately.
 */
package com.dorrizo.usercontext.protocol;

/**
 * A point of interest learned from the user's own locations: id, relevance, fence and centre.
 */
public class PrivatePointOfInterest {

    private String id;
    /**
     * Primitive, so it reads 0 until set, unlike the object fields, which start null.
     */
    private long relevanceIndex;
    private GeoFence geoFence;
    private Location center;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getRelevanceIndex() {
        return relevanceIndex;
    }

    public void setRelevanceIndex(long relevanceIndex) {
        this.relevanceIndex = relevanceIndex;
    }

    public GeoFence getGeoFence() {
        return geoFence;
    }

    public void setGeoFence(GeoFence geoFence) {
        this.geoFence = geoFence;
    }

    public Location getCenter() {
        return center;
    }

    public void setCenter(Location center) {
        this.center = center;
    }
}
