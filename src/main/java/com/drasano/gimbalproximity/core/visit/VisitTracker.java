/*
 * Keeps open visits in a VisitStore. A sighting either opens a visit as an arrival or refreshes an
 * existing one, subject to optional RSSI thresholds and only while some manager is tracking.
 * checkDepartures removes visits that have been idle longer than the current interval and passes
 * them to the DepartureNotifier. Foreground and background events switch that interval, and each
 * arrival wakes the listeners. The VisitStore object also serves as the lock for the tracker's
 * state.
 */
package com.drasano.gimbalproximity.core.visit;

import com.ralrelix.common.lifecycle.AppStateListener;
import com.ralrelix.proximity.impl.TransmitterInternal;
import com.drasano.gimbalproximity.InternalVisit;
import com.drasano.gimbalproximity.core.store.VisitStore;
import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.qualcomm.common.logging.TaggedLoggerFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class VisitTracker implements AppStateListener, DepartureChecker {

    private static final TaggedLogger LOG =
            TaggedLoggerFactory.getLogger(VisitTracker.class.getSimpleName());

    /**
     * Copy-on-write, so arrivals can iterate the list while listeners are added from another
     * thread.
     */
    private final List<VisitArrivalListener> listeners =
            new CopyOnWriteArrayList<>();

    private final VisitStore visitStore;

    private DepartureNotifier departureListener;
    /**
     * Null means no threshold; otherwise a sighting's RSSI must be strictly greater than the
     * value.
     */
    private Integer arrivalRssi = null;
    private Integer departureRssi = null;
    /**
     * Intervals are in seconds, and the active one holds the background value until onForeground
     * is called.
     */
    private int foregroundDepartureInterval = 10;
    private int backgroundDepartureInterval = 300;
    private int departureIntervalInSeconds = backgroundDepartureInterval;
    private boolean foreground;
    /** The started visit managers: visits are recorded only while there is one. */
    private final Set<Object> trackers = new HashSet<>();

    public VisitTracker(VisitStore visitStore) {
        this.visitStore = visitStore;
    }

    /**
     * With null, departed visits are still removed from the store but no callback is made.
     */
    public final void setDepartureListener(DepartureNotifier listener) {
        departureListener = listener;
    }

    /**
     * Builds a new visit keyed by the transmitter's identifier; processSighting merges it with any
     * stored visit and returns null when nothing is tracking or the RSSI misses its threshold.
     */
    public final VisitEvent recordSighting(TransmitterInternal transmitter,
                                           Date now,
                                           int rssi) {
        LOG.debug("Received sighting for visit: [%s], [%s], [%d]",
                                       transmitter.toString(),
                                       now.toString(),
                                       rssi);

        InternalVisit visit = new InternalVisit();
        visit.setTransmitter(transmitter);
        visit.setIdentifier(transmitter.getIdentifier());
        return processSighting(visit, now, rssi);
    }

    @Override
    public final void checkDepartures() {
        LOG.info("checking for departed events");
        List<InternalVisit> departedVisits = new ArrayList<>();
        synchronized (visitStore) {
            for (InternalVisit visit : visitStore.getAllVisits()) {
                long idleTimeInMillis = System.currentTimeMillis() -
                        visit.getLastUpdateTime().getTime();
                // Strictly greater: with a 10 s interval, a visit last updated 12,000 ms ago has
                // departed (12000 > 10000), but one updated exactly 10,000 ms ago is kept.
                boolean isDeparted = idleTimeInMillis > departureIntervalInSeconds * 1000;
                if (isDeparted) {
                    departedVisits.add(visit);
                }
            }

            // Removal runs in a second pass so the store is not changed while its visits are being
            // iterated.
            for (InternalVisit visit : departedVisits) {
                // since there were no new sightings within the window,
                // the user has now left the location.
                visitStore.removeVisit(visit.getIdentifier());
            }
        }
        // The listener is called after the lock is released, so callbacks do not block sightings;
        // with an empty list nothing is called back.
        if (departureListener != null) {
            departureListener.notifyDepartures(departedVisits);
        }
    }

    public final void setArrivalRssi(Integer rssiThreshold) {
        arrivalRssi = rssiThreshold;
    }

    public final void setDepartureRssi(Integer rssiThreshold) {
        departureRssi = rssiThreshold;
    }

    private VisitEvent processSighting(InternalVisit visit, Date now, int rssi) {
        VisitEvent event = null;

        synchronized (visitStore) {
            if (trackers.isEmpty()) {
                return null;
            }
            InternalVisit existingVisit = visitStore.getVisit(visit.getIdentifier());
            if (null == existingVisit) {
                // An arrival needs more than arrivalRssi: with -80, a reading of -80 opens nothing
                // and -79 opens a visit.
                boolean stronger =
                        null == arrivalRssi || rssi > arrivalRssi;
                if (stronger) {
                    // new arrival detected
                    visit.setDwellTime(0L);
                    visit.setStartTime(now);
                    visit.setLastUpdateTime(now);
                    visitStore.putVisit(visit.getIdentifier(), visit);
                    event = new VisitEvent(visit, true);
                    // Wakes listeners such as DepartureTask, which reschedules only if its check
                    // had been parked.
                    for (VisitArrivalListener listener : listeners) {
                        listener.restartDepartureCheck();
                    }
                }
            } else {
                // new sighting of already visiting
                boolean stronger =
                        null == departureRssi || rssi > departureRssi;
                // A sighting at or below departureRssi leaves lastUpdateTime unchanged, so weak
                // readings let the visit time out and depart.
                if (stronger) {
                    // Dwell is counted in whole seconds from the start: a visit that started
                    // 45,500 ms earlier gets 45.
                    long dwellTime = (now.getTime() - existingVisit.getStartTime().getTime()) / 1000;
                    existingVisit.setDwellTime(dwellTime);
                    existingVisit.setLastUpdateTime(now);
                    visitStore.putVisit(existingVisit.getIdentifier(), existingVisit);
                    event = new VisitEvent(existingVisit, false);
                }
            }
        }
        return event;
    }

    public final void setForegroundDepartureInterval(int intervalInSeconds) {
        foregroundDepartureInterval = intervalInSeconds;
    }

    public final void setBackgroundDepartureInterval(int intervalInSeconds) {
        // Replaces the interval in use only in the background. A new foreground interval waits
        // for the next onForeground.
        backgroundDepartureInterval = intervalInSeconds;
        if (!foreground) {
            departureIntervalInSeconds = intervalInSeconds;
        }
    }

    /**
     * Managers are kept in a set, so starting one twice and then stopping it once still ends its
     * tracking.
     */
    public final void setTracking(Object manager, boolean tracking) {
        synchronized (visitStore) {
            if (tracking) {
                trackers.add(manager);
            } else {
                trackers.remove(manager);
            }
        }
    }

    @Override
    public final void onForeground() {
        // Takes effect at the next checkDepartures, where every open visit is judged by the new
        // interval.
        foreground = true;
        departureIntervalInSeconds = foregroundDepartureInterval;
        LOG.info("Changed to foreground departure interval [%d]", departureIntervalInSeconds);
    }

    @Override
    public final void onBackground() {
        foreground = false;
        departureIntervalInSeconds = backgroundDepartureInterval;
        LOG.info("Changed to background departure interval [%d]", departureIntervalInSeconds);
    }

    @Override
    public final boolean hasActiveVisits() {
        // Read without the store lock; DepartureTask uses the answer to decide whether to park
        // itself.
        return visitStore.hasVisits();
    }

    public final void addListener(VisitArrivalListener listener) {
        listeners.add(listener);
    }


}
