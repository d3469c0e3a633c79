package com.fenrirel.geo;

/**
 * A circle given by its centre and its radius in metres.
 */
public final class Circle implements Shape {

    private final GeoPoint center;
    private final Double radius;

    public Circle(GeoPoint center, double radius) {
        this.center = center;
        this.radius = radius;
    }

    public GeoPoint getCenter() {
        return center;
    }

    public Double getRadius() {
        return radius;
    }
}
