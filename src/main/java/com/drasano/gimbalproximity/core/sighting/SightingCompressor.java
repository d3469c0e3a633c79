/*
 * Drops repeat sightings of the same payload that arrive within ten seconds of the last sighting
 * it let through. compress returns the sighting when it passes and null when it is suppressed. The
 * last passing sighting for each payload is kept in a concurrent map.
 */
package com.drasano.gimbalproximity.core.sighting;

import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.qualcomm.common.logging.TaggedLoggerFactory;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SightingCompressor {

    private static final TaggedLogger LOG = TaggedLoggerFactory.getLogger("ProximitySightingsCompressor");

    /**
     * Keyed by payload; entries are only added or replaced here, and nothing evicts them.
     */
    private Map<String, Sighting> recentSightings = new ConcurrentHashMap<String, Sighting>();

    public final Sighting compress(Sighting sighting) {

        String bitmapId = sighting.getPayload();
        // The payload acts as the identity for compression, so distinct sightings with equal
        // payloads share one entry.
        Sighting cachedSighting = recentSightings.get(bitmapId);
        if (cachedSighting != null) {

            long delay = 10000L;
            // If the cached sighting is dated 1000 ms, only sightings dated after 11000 ms pass,
            // and a passing one becomes the new cache entry. A cached sighting without a date
            // suppresses no dated one.
            Date suppressionDate = new Date(cachedSighting.getDate() == null ? Long.MIN_VALUE
                    : cachedSighting.getDate().getTime() + delay);
            Date currentSightingDate = sighting.getDate();
            // An undated sighting never passes once its payload is cached. The comparison is
            // strict, so a sighting dated exactly at the suppression date is also dropped.
            boolean shouldUpdate = currentSightingDate == null ? false : currentSightingDate.after(suppressionDate);

            if (shouldUpdate) {

                LOG.trace("Updating cached compressed sighting:[" + sighting.getPayload() + "/" + sighting.getDate() + "]");
                recentSightings.put(sighting.getPayload(), sighting);
                cachedSighting = sighting;
            } else {

                LOG.trace("Compressed sighting:[" + sighting.getPayload() + "/" + sighting.getDate() + "]");
                // Callers receive null for a suppressed sighting and must handle it.
                cachedSighting = null;
            }

        } else {

            LOG.debug("First sighting:[" + sighting.getPayload() + "/" + sighting.getDate() + "]");
            // A first sighting always passes and is cached, even if it has no date.
            recentSightings.put(bitmapId, sighting);
            cachedSighting = sighting;
        }
        return cachedSighting;
    }
}
