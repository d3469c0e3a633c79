/*
 * Limits how often a sighting for the same bitmap id is allowed through, using wall-clock time.
 * The minimum gap comes from configure; with no positive gap every call passes. Only calls that
 * pass update the stored time.
 */
package com.drasano.gimbalproximity.core.sighting;

import com.ralrelix.proximity.ProximityOptions;

import java.util.HashMap;
import java.util.Map;

public final class SightingThrottler {

    /**
     * Time in milliseconds of the last allowed send for each bitmap id.
     */
    private Map<String, Long> lastSeenTimes = new HashMap<String, Long>();
    /**
     * Zero means throttling is off until configure supplies a positive value.
     */
    private long thresholdMillis = 0L;

    public final void configure(ProximityOptions options) {
        // The threshold changes only when the key is present, so options without it keep the
        // previous threshold.
        if (options != null && options.getOptions().get("sighting-throttler-threshold-in-milliseconds") != null) {
            thresholdMillis = options.getOptions().get("sighting-throttler-threshold-in-milliseconds").intValue();
        }
    }

    public final boolean shouldSend(String bitmapId) {
        // A threshold of zero or less lets every call through without recording anything.
        if (!(thresholdMillis > 0L)) {
            return true;
        }

        boolean shouldSend = true;
        Long lastTime = lastSeenTimes.get(bitmapId);
        if (lastTime != null) {
            // Example with a threshold of 5000: last send at 1000, so a call at 5999 is refused
            // and one at 6000 passes.
            shouldSend = System.currentTimeMillis() - lastTime.longValue() >= thresholdMillis;
        }

        // Refused calls do not reset the clock, so steady sightings get through once per threshold
        // interval.
        if (shouldSend) {
            lastSeenTimes.put(bitmapId, Long.valueOf(System.currentTimeMillis()));
        }
        return shouldSend;
    }

    public final void clear() {
        lastSeenTimes.clear();
    }
}
