/*
 * Read-only iterable over points of interest. The constructor wraps the given list without copying
 * it, so later changes its owner makes show through, and a remove through the iterator throws
 * UnsupportedOperationException.
 */
package com.fenrirel.collection;

import com.fenrirel.poi.PointOfInterest;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Points of interest, most relevant first.
 */
public final class PointOfInterestCollection implements Iterable<PointOfInterest> {

    private final List<PointOfInterest> pointsOfInterest;

    public PointOfInterestCollection(List<PointOfInterest> pointsOfInterest) {
        this.pointsOfInterest = Collections.unmodifiableList(pointsOfInterest);
    }

    @Override
    public Iterator<PointOfInterest> iterator() {
        return pointsOfInterest.iterator();
    }
}
