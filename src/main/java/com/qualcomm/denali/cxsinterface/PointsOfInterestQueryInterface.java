package com.qualcomm.denali.cxsinterface;

import com.fenrirel.poi.PointOfInterest;

import java.util.List;

/**
 * Queries the points of interest the context engine has learned.
 */
public interface PointsOfInterestQueryInterface {

    /**
     * The points of interest, most relevant first.
     */
    List<PointOfInterest> getPointsOfInterest();

    /**
     * Forgets every point of interest learned so far.
     */
    void deleteData();
}
