/*
 * Runs a fixed, ordered list of resolution strategies on a sighting until one of them accepts it.
 * The first strategy and the remote strategy share one unresolved queue. A sighting whose payload
 * is already queued is therefore absorbed before any remote request is made.
 */
package com.drasano.gimbalproximity.core.sighting.resolver;

import com.drasano.gimbalproximity.core.store.SightingStore;
import com.drasano.gimbalproximity.core.store.TransmitterRecorder;
import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.drasano.gimbalproximity.core.service.remote.RemoteProximityService;
import com.drasano.gimbalproximity.core.sighting.ResolvedSightingListener;
import com.drasano.gimbalproximity.core.sighting.Sighting;
import com.qualcomm.common.logging.TaggedLoggerFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.util.CollectionUtils;

public class ResolverChain implements ResolverStrategy {

    private static final TaggedLogger LOG = TaggedLoggerFactory.getLogger(ResolverChain.class.getSimpleName());
    private List<ResolverStrategy> strategies;
    /**
     * Created here and handed to both queue-based strategies, so they see the same pending
     * payloads.
     */
    private SightingStore unresolvedQueue;
    private TransmitterRecorder resolvedStore;

    public ResolverChain(ResolvedSightingListener listener) {

        unresolvedQueue = new SightingStore();
        resolvedStore = new TransmitterRecorder();
        strategies = new ArrayList<ResolverStrategy>();
        // Order matters: queued payloads are caught first, v2 unencrypted beacons resolve locally,
        // cached transmitters come next, and only then is the server asked.
        strategies.add(new UnresolvedQueueStrategy(unresolvedQueue));
        strategies.add(new V2UnencryptedResolveStrategy(listener));
        strategies.add(new AlreadyResolvedStrategy(listener));
        strategies.add(new RemoteResolveStrategy(listener, unresolvedQueue, RemoteProximityService.getInstance()));

    }

    @Override
    public final boolean resolve(Sighting sighting, String receiverId) {

        // The first strategy returning true ends the walk, and later strategies do not run.
        if (!CollectionUtils.isEmpty(strategies)) {
            Iterator<ResolverStrategy> it = strategies.iterator();
            while (it.hasNext()) {

                ResolverStrategy strategy = it.next();
                boolean isResolved = strategy.resolve(sighting, receiverId);
                if (isResolved)
                    return true;

            }

        }

        // Reached only when every strategy declined the sighting.
        LOG.error(
                "No resolver strategy resolved sighting [%s] with uuid [%s]",
                new Object[]{sighting, receiverId});
        return false;
    }

}
