package com.fenrirel.geo;

/**
 * The area of a point of interest: a {@link Circle} or a {@link Polygon}.
 */
public interface Shape {
}
