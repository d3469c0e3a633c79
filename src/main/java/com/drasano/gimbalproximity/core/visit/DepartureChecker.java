/*
 * Lets a scheduled task run departure checks and ask whether any visits remain open.
 */
package com.drasano.gimbalproximity.core.visit;

public interface DepartureChecker {
    void checkDepartures();

    boolean hasActiveVisits();

}
