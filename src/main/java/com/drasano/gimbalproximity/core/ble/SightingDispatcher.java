package com.drasano.gimbalproximity.core.ble;

import com.drasano.gimbalproximity.core.sighting.Sighting;
import com.drasano.gimbalproximity.core.sighting.SightingsUploader;

/**
 * A Facade for Sending Sightings.
 */
public final class SightingDispatcher {

    private SightingsUploader sightingSink;

    /**
     * @param sightingSink to send Sightings to
     */
    public SightingDispatcher(SightingsUploader sightingSink) {
        this.sightingSink = sightingSink;
    }

    /**
     * Wrapper for sending sightings.
     *
     * @param s Sighting to enqueue.
     */
    public void dispatch(Sighting s) {
        // Only enqueues; delivery is left to the SightingsUploader.
        sightingSink.enqueue(s);
    }

}
