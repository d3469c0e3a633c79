/*
 * Resolution step that finds a transmitter already known locally. The sighting's payload is mapped
 * through PayloadStore to a cache key, and that key is looked up in TransmitterCache. On a hit,
 * the sighting's battery and temperature are copied onto the transmitter before the listener is
 * told.
 */
package com.drasano.gimbalproximity.core.sighting.resolver;

import com.ralrelix.proximity.impl.TransmitterInternal;
import com.drasano.gimbalproximity.core.store.PayloadStore;
import com.drasano.gimbalproximity.core.store.TransmitterCache;
import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.drasano.gimbalproximity.core.sighting.ResolvedSightingListener;
import com.drasano.gimbalproximity.core.sighting.Sighting;
import com.qualcomm.common.logging.TaggedLoggerFactory;

public class AlreadyResolvedStrategy implements ResolverStrategy {

    private static final TaggedLogger LOG = TaggedLoggerFactory.getLogger(AlreadyResolvedStrategy.class.getSimpleName());
    private ResolvedSightingListener listener;

    public AlreadyResolvedStrategy(ResolvedSightingListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean resolve(Sighting sighting, String receiverId) {

        // The cache is not keyed by the payload directly but by the value PayloadStore holds for
        // it.
        String injection = PayloadStore.getInstance().getPayload(sighting.getPayload());
        TransmitterInternal transmitterInternal = TransmitterCache.getInstance().getTransmitter(injection);

        // A miss returns false, so the chain moves on to the remote lookup.
        if (transmitterInternal != null) {

            LOG.trace("Transmitter payload [%s] is already resolved [%s]", sighting.getPayload(), transmitterInternal);

            // Battery and temperature come from the current sighting, so the listener sees the
            // latest readings.
            transmitterInternal.setBattery(sighting.getBatteryLevel());
            transmitterInternal.setTemperature(sighting.getTemperature());
            listener.onResolved(sighting, transmitterInternal);
            return true;
        }

        return false;
    }
}
