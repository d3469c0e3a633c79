/*
 * Implements the public visit API on top of a VisitTracker and VisitStore taken from
 * ServiceLocator. On start it registers one local broadcast receiver for the session-reset and
 * sightings intents. Each sightings broadcast carries a VisitEvent, and handleVisitEvent turns it
 * into a didArrive or receivedSighting callback, while departures reach didDepart through the
 * DepartureNotifier. The tracker records visits only between start and stop, and both this class
 * and VisitTracker lock on the visit store.
 */
package com.drasano.gimbalproximity.core.visit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.ralrelix.proximity.ProximityOptions;
import com.ralrelix.proximity.VisitListener;
import com.ralrelix.proximity.VisitManager;
import com.ralrelix.proximity.impl.VisitImpl;
import com.drasano.gimbalproximity.InternalVisit;
import com.drasano.gimbalproximity.ProximitySightingManager;
import com.drasano.gimbalproximity.core.store.VisitStore;
import com.drasano.gimbalproximity.core.state.ContextHolder;
import com.drasano.gimbalproximity.core.state.SetupState;
import com.drasano.gimbalproximity.core.service.ServiceLocator;
import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.drasano.gimbalproximity.core.sighting.Sighting;
import com.qualcomm.common.logging.TaggedLoggerFactory;

public class ProximityVisitManager implements VisitManager {

    static TaggedLogger LOG = TaggedLoggerFactory.getLogger(ProximityVisitManager.class.getSimpleName());
    /**
     * Package-visible and unsynchronized: DepartureNotifier and handleVisitEvent read it at each
     * event, and null makes them log an error instead of calling back.
     */
    VisitListener visitListener = null;
    private ProximitySightingManager sightingManager = null;
    private VisitTracker visitTracker = null;
    private VisitStore visitStore = null;
    /**
     * Null while stopped; startWithOptions treats null as meaning the receiver is not yet
     * registered.
     */
    private LocalBroadcastManager broadcastManager;
    private VisitBroadcastReceiver receiver = null;
    private DepartureNotifier departureNotifier = new DepartureNotifier(this);

    /**
     * Throws IllegalStateException unless SetupState reports initialization, because the store and
     * tracker are taken from ServiceLocator. The tracker then reports departures to this manager's
     * notifier, replacing any notifier set before.
     */
    public ProximityVisitManager() {
        if (SetupState.isInitialized()) {
            sightingManager = new ProximitySightingManager();
            visitStore = ServiceLocator.getInstance().getVisitStore();
            VisitTracker tracker = ServiceLocator.getInstance().getVisitTracker();
            tracker.setDepartureListener(departureNotifier);
            visitTracker = tracker;
            receiver = new VisitBroadcastReceiver();
        } else {
            throw new IllegalStateException("ProximityVisitManager can not be initialized unless Proximity is initialized. Did you forget to call initialize on Proximity?");
        }
    }

    /**
     * Copies start time, last update time, dwell time and transmitter into a new VisitImpl, and
     * DepartureNotifier reuses it so that every callback gets the same form.
     */
    static VisitImpl toPublicVisit(InternalVisit internalVisit) {
        return new VisitImpl(internalVisit.getStartTime(),
                internalVisit.getLastUpdateTime(),
                internalVisit.getDwellTime(),
                internalVisit.getTransmitter());
    }

    private static IntentFilter intentFilterFor(String intentString) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(intentString);
        return intentFilter;
    }

    @Override
    public void start() {
        startWithOptions(null);
    }

    @Override
    public synchronized void startWithOptions(ProximityOptions proximityOptions) {
        // Each option is applied only when present, and options left out keep their earlier
        // values. Values must be Integers or reading them throws ClassCastException.
        if (proximityOptions != null && proximityOptions.getOptions() != null) {
            if (proximityOptions.getOptions().get("visit-option-arrival-rssi") != null) {
                visitTracker.setArrivalRssi(
                        proximityOptions.getOptions().get("visit-option-arrival-rssi"));
            }
            if (proximityOptions.getOptions().get("visit-option-departure-rssi") != null) {
                visitTracker.setDepartureRssi(proximityOptions.getOptions().get("visit-option-departure-rssi"));
            }

            // Given in seconds; checkDepartures multiplies it by 1000 and compares it with each
            // visit's idle milliseconds.
            if (proximityOptions.getOptions().get("visit-option-foreground-departure-interval-in-seconds") != null) {

                visitTracker.setForegroundDepartureInterval(
                        proximityOptions.getOptions().get("visit-option-foreground-departure-interval-in-seconds"));
            }

            // The background interval replaces the one in use only in the background.
            if (proximityOptions.getOptions().get(
                    "visit-option-background-departure-interval-in-seconds") != null) {
                visitTracker.setBackgroundDepartureInterval(proximityOptions.
                        getOptions().get("visit-option-background-departure-interval-in-seconds"));
            }
        }
        LOG.debug("ProximityVisitManager:Registering for intents");
        // Registering only while broadcastManager is null stops repeated starts from adding the
        // receiver twice.
        if (broadcastManager == null) {
            LOG.debug("ProximityVisitManagerBroadcaster is null so registering a new reciever");
            broadcastManager = LocalBroadcastManager
                    .getInstance(ContextHolder.getInstance().getContext());

            broadcastManager.registerReceiver(receiver,
                    intentFilterFor("com.drasano.gimbalproximity.SHOULD_DELETE_SESSION_DATA"));

            broadcastManager.registerReceiver(receiver,
                    intentFilterFor("com.drasano.gimbalproximity.DID_RECEIVE_SIGHTINGS"));
        }
        // Tracking is turned on before sightings start, so the first sightings can be recorded.
        visitTracker.setTracking(this, true);
        sightingManager.start(proximityOptions);
    }

    @Override
    public synchronized void stop() {
        // Sightings stop first. Then tracking is turned off and the store is cleared under the
        // store's lock, so a sighting still being processed cannot add a visit back after the
        // clear.
        sightingManager.stop();
        synchronized (visitStore) {
            visitTracker.setTracking(this, false);
            visitStore.clear();
        }
        LOG.debug("ProximityVisitManager:unregisterForIntents");
        if (broadcastManager != null) {
            LOG.debug("ProximityVisitManager:BroadCaster is not null, unregistering receiver");
            // One unregister call drops both registrations, and setting the manager to null lets
            // the next start register again.
            broadcastManager.unregisterReceiver(receiver);
            broadcastManager = null;
        }
    }

    @Override
    public void setVisitListener(VisitListener visitListener) {
        this.visitListener = visitListener;
    }

    /**
     * Null events are ignored, and events whose visit fails isGimbalVisit are only logged at
     * debug. Arrivals go to didArrive. Any other event is a repeat sighting and goes to
     * receivedSighting with the visit's last update time and the sighting's RSSI, so that path
     * needs a non-null sighting.
     */
    protected final void handleVisitEvent(VisitEvent event, Sighting sighting) {
        if (event != null) {
            InternalVisit internalVisit = event.getVisit();
            if (internalVisit.isGimbalVisit()) {
                if (visitListener == null) {
                    LOG.error("Visit callback is null , not informing the client");
                } else {
                    VisitImpl publicVisit =
                            ProximityVisitManager.toPublicVisit(internalVisit);
                    if (event.isArrival()) {
                        LOG.info("visit arrived event for visit %s", publicVisit.toString());
                        visitListener.didArrive(publicVisit);
                    } else {
                        LOG.info("visit sighted event for transmitter %s", publicVisit.getInternalTransmitter().getName());
                        visitListener.receivedSighting(publicVisit, publicVisit.getLastUpdateTime(),
                                sighting.getRssi());
                    }
                }
            } else {
                LOG.debug("not handling any other packets");
            }
        }
    }

    /**
     * Calling equals on the constant makes a null action give false instead of throwing.
     */
    protected static boolean isDeleteSessionIntent(Intent intent) {
        return "com.drasano.gimbalproximity.SHOULD_DELETE_SESSION_DATA".equals(intent.getAction());
    }

    protected static boolean isSightingsIntent(Intent intent) {
        return "com.drasano.gimbalproximity.DID_RECEIVE_SIGHTINGS".equals(intent.getAction());
    }

    final class VisitBroadcastReceiver extends BroadcastReceiver {
        private ProximityVisitManager owner;

        VisitBroadcastReceiver() {
            owner = ProximityVisitManager.this;
        }

        public final void onReceive(Context context, Intent intent) {
            LOG.debug("Received broadcast with action [%s]", intent.getAction());
            if (isDeleteSessionIntent(intent)) {
                // Cleared under the store lock shared with VisitTracker, so clearing cannot
                // interleave with recording or with departure checks.
                synchronized (owner.visitStore) {
                    owner.visitStore.clear();
                }

                LOG.debug("Cleared active visits");
            } else if (isSightingsIntent(intent)) {

                // Bundle.getParcelable returns null for a missing extra, and handleVisitEvent then
                // drops the null event.
                Sighting sighting = intent.getExtras().getParcelable("sighting");
                VisitEvent event = intent
                        .getExtras().getParcelable("internal_visit");
                owner.handleVisitEvent(event, sighting);
            }
        }
    }

}
