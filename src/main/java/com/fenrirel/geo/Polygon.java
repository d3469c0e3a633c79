package com.fenrirel.geo;

import java.util.Collections;
import java.util.List;

/**
 * A polygon given by its corners in order.
 */
public final class Polygon implements Shape {

    private final List<GeoPoint> points;

    public Polygon(List<GeoPoint> points) {
        this.points = Collections.unmodifiableList(points);
    }

    public List<GeoPoint> getPoints() {
        return points;
    }
}
