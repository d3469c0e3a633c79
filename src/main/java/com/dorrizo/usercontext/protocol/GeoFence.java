package com.dorrizo.usercontext.protocol;

/**
 * The area of a place. A bare GeoFence stands for a fence whose shape is hidden; the shapes are
 * GeoFenceCircle and GeoFencePolygon.
 */
public class GeoFence {
}
