/*
 * Turns the visits removed by VisitTracker.checkDepartures into didDepart callbacks on the
 * listener held by its ProximityVisitManager, converting each one to a VisitImpl first.
 */
package com.drasano.gimbalproximity.core.visit;

import com.ralrelix.proximity.impl.VisitImpl;
import com.drasano.gimbalproximity.InternalVisit;

import java.util.List;

public final class DepartureNotifier {

    private ProximityVisitManager visitManager;

    /**
     * The listener is read from the manager for every visit, so setting or clearing it takes
     * effect at once; a visit with no listener, or for which isGimbalVisit is false, is only
     * logged at error level.
     */
    public final void notifyDepartures(List<InternalVisit> departedVisits) {

        for (InternalVisit visit : departedVisits) {
            if (visitManager.visitListener != null && visit.isGimbalVisit()) {
                VisitImpl publicVisit = ProximityVisitManager.toPublicVisit(visit);
                ProximityVisitManager.LOG.info("visit depart event for visit %s", publicVisit);
                visitManager.visitListener.didDepart(publicVisit);
            } else {
                ProximityVisitManager.LOG.error("Visit callbacks are null , not informing the client");
            }
        }
    }

    DepartureNotifier(ProximityVisitManager visitManager) {
        this.visitManager = visitManager;
    }
}
