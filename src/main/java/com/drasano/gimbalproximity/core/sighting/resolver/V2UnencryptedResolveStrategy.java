/*
 * Resolves sightings from v2 unencrypted beacons locally by matching their service id against the
 * Gimbal service UUID. On a match it builds a transmitter whose identifier is the payload and
 * which carries the sighting's battery and temperature. It then notifies the listener without any
 * server call or cache lookup.
 */
package com.drasano.gimbalproximity.core.sighting.resolver;

import com.ralrelix.proximity.impl.TransmitterInternal;
import com.drasano.gimbalproximity.core.ProximityServiceWrapper;
import com.drasano.gimbalproximity.core.ble.BeaconConstants;
import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.drasano.gimbalproximity.core.sighting.ResolvedSightingListener;
import com.drasano.gimbalproximity.core.sighting.Sighting;
import com.qualcomm.common.logging.TaggedLoggerFactory;

public class V2UnencryptedResolveStrategy implements ResolverStrategy {


    private static final TaggedLogger LOG = TaggedLoggerFactory.getLogger(V2UnencryptedResolveStrategy.class.getSimpleName());
    private ResolvedSightingListener listener;

    public V2UnencryptedResolveStrategy(ResolvedSightingListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean resolve(Sighting sighting, String receiverId) {

        String sigGimbalServiceId = sighting.getServiceId();
        String gimbalServiceUUIDStr = ProximityServiceWrapper.sanitize(BeaconConstants.gimbalServiceUuid);
        // The comparison ignores case, and the constant is sanitized the same way SightingFactory
        // does.
        if (gimbalServiceUUIDStr.equalsIgnoreCase(sigGimbalServiceId)) {

            LOG.trace("Resolving sighting with v2 unencrypted service id [%s]", sighting.getServiceId());
            // A new transmitter is built for every matching sighting and is not recorded anywhere,
            // with no name or owner set.
            TransmitterInternal transmitterInternal = new TransmitterInternal();
            transmitterInternal.setBattery(sighting.getBatteryLevel());
            transmitterInternal.setIdentifier(sighting.getPayload());
            transmitterInternal.setTemperature(sighting.getTemperature());
            listener.onResolved(sighting, transmitterInternal);
            return true;

        } else {
            // Non-matching service ids continue to the cache and remote steps.
            return false;
        }
    }
}
