package com.drasano.gimbalproximity.core.visit;

/**
 * VisitTracker calls this on every new arrival while it holds the visit store lock.
 */
public interface VisitArrivalListener {
    void restartDepartureCheck();
}
