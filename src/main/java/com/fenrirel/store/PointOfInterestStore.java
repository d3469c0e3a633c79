/*
 * Reads the points of interest from the context engine through a DenaliClient, which looks up the
 * query plug-in by class name and wraps its list in a read-only collection.
 */
package com.fenrirel.store;

import com.fenrirel.collection.PointOfInterestCollection;
import com.fenrirel.poi.PointOfInterest;
import com.qualcomm.denali.contextEngineService.DenaliContextEngineService;
import com.qualcomm.denali.contextEngineService.PointsOfInterestQueryImpl;
import com.qualcomm.denali.cxsinterface.PointsOfInterestQueryInterface;
import com.zalsavo.gojira.denali.DenaliClient;

import java.util.Collections;

/**
 * The user's points of interest, as the context engine has learned them.
 */
public class PointOfInterestStore {

    private final DenaliClient denaliClient;

    public PointOfInterestStore(DenaliClient denaliClient) {
        this.denaliClient = denaliClient;
    }

    /**
     * The points of interest, most relevant first; none while the engine is not running.
     */
    public PointOfInterestCollection getPointsOfInterest() {
        try {
            DenaliContextEngineService service = denaliClient.getService();
            // If there is no service, the call falls through to the empty collection at the end.
            if (service != null) {
                // The cast holds because DenaliContextEngineService registers its
                // PointsOfInterestQueryImpl, which implements the query interface, under this
                // exact class name.
                PointsOfInterestQueryInterface query = (PointsOfInterestQueryInterface) service
                        .getPlugin(PointsOfInterestQueryImpl.class.getName());
                return new PointOfInterestCollection(query.getPointsOfInterest());
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so that callers further up still see the interrupt, then
            // returns the empty collection below.
            Thread.currentThread().interrupt();
        }
        return new PointOfInterestCollection(Collections.<PointOfInterest>emptyList());
    }
}
