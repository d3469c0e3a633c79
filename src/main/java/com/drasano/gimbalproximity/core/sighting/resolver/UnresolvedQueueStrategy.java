/*
 * Absorbs sightings whose payload is already waiting in the unresolved queue. It stores the newer
 * sighting and reports it as handled, so no second remote request is made.
 */
package com.drasano.gimbalproximity.core.sighting.resolver;

import com.drasano.gimbalproximity.core.store.SightingStore;
import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.drasano.gimbalproximity.core.sighting.Sighting;
import com.qualcomm.common.logging.TaggedLoggerFactory;

public class UnresolvedQueueStrategy implements ResolverStrategy {

    private static final TaggedLogger LOG = TaggedLoggerFactory.getLogger(UnresolvedQueueStrategy.class.getSimpleName());
    private SightingStore unresolvedQueue;

    public UnresolvedQueueStrategy(SightingStore queue) {
        unresolvedQueue = queue;
    }

    @Override
    public final boolean resolve(Sighting sighting, String receiverId) {

        // The store reports absence as a Boolean, which is unboxed here.
        boolean isAbsent = unresolvedQueue.isAbsent(sighting.getPayload()).booleanValue();
        boolean isPresent = !isAbsent;
        if (isPresent) {

            LOG.trace("Transmitter payload [%s] is already in unresolved queue. updating it.", sighting.getPayload());
            // Stores the newer sighting under its payload; when resolution arrives, handleResponse
            // passes on whatever is queued at that moment.
            unresolvedQueue.putSighting(sighting);
            return true;

        } else {

            // False lets a new payload continue down the chain.
            return false;
        }
    }
}
