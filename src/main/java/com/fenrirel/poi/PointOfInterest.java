package com.fenrirel.poi;

import com.fenrirel.geo.GeoPoint;
import com.fenrirel.geo.Shape;

/**
 * A place the user keeps coming back to, learned from the logged positions. The relevance index
 * counts the visits.
 */
public final class PointOfInterest {

    private final String id;
    private final long relevanceIndex;
    private final Shape shape;
    private final GeoPoint center;

    public PointOfInterest(String id, long relevanceIndex, Shape shape, GeoPoint center) {
        this.id = id;
        this.relevanceIndex = relevanceIndex;
        this.shape = shape;
        this.center = center;
    }

    public String getId() {
        return id;
    }

    public long getRelevanceIndex() {
        return relevanceIndex;
    }

    public Shape getShape() {
        return shape;
    }

    public GeoPoint getCenter() {
        return center;
    }
}
