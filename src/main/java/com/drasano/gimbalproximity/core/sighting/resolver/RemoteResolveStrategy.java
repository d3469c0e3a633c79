/*
 * Last-resort resolution step that asks the server which transmitter a payload belongs to. The
 * sighting is first placed in the unresolved queue shared with UnresolvedQueueStrategy, and then
 * one of two request paths is taken depending on whether an auth token is stored. Every successful
 * response goes through handleResponse. That method records the transmitter under the payload and
 * any lookup keys, removes matching queued sightings, and notifies the listener for each one
 * removed.
 */
package com.drasano.gimbalproximity.core.sighting.resolver;

import com.ralrelix.proximity.impl.TransmitterInternal;
import com.drasano.gimbalproximity.ResultCallback;
import com.drasano.gimbalproximity.core.store.SightingStore;
import com.drasano.gimbalproximity.core.store.TransmitterRecorder;
import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.drasano.gimbalproximity.core.service.protocol.ResolveTransmittersRequest;
import com.drasano.gimbalproximity.core.service.protocol.ResolveTransmittersResponse;
import com.drasano.gimbalproximity.core.service.remote.ProximityServerApi;
import com.drasano.gimbalproximity.core.session.SessionManager;
import com.drasano.gimbalproximity.core.sighting.ResolvedSightingListener;
import com.drasano.gimbalproximity.core.sighting.Sighting;
import com.qualcomm.common.logging.TaggedLoggerFactory;

import java.util.Iterator;

import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

public class RemoteResolveStrategy implements ResolverStrategy {

    private static final TaggedLogger LOG = TaggedLoggerFactory.getLogger(RemoteResolveStrategy.class.getSimpleName());
    ProximityServerApi service;
    /**
     * Shared with UnresolvedQueueStrategy, which keeps updating a payload's entry while its
     * request is pending.
     */
    private SightingStore unresolvedQueue;
    private ResolvedSightingListener listener;

    public RemoteResolveStrategy(ResolvedSightingListener listener, SightingStore queue, ProximityServerApi service) {
        this.unresolvedQueue = queue;
        this.listener = listener;
        this.service = service;
    }

    @Override
    public final boolean resolve(Sighting sighting, String receiverId) {

        // A request is sent only for a payload not already queued; a queued payload returns false
        // at the end.
        boolean isAbsent = unresolvedQueue.isAbsent(sighting.getPayload());
        if (isAbsent) {

            LOG.trace("Transmitter payload [%s] is not in unresolved queue. adding it.", sighting.getPayload());
            // The sighting is queued before the request, so handleResponse can find it and later
            // sightings are absorbed earlier in the chain.
            unresolvedQueue.putSighting(sighting);
            ResolveTransmittersRequest request = new ResolveTransmittersRequest();
            request.setPayload(sighting.getPayload());
            request.setReceiverUuid(receiverId);
            request.setSighting(sighting);
            SessionManager.getInstance();
            // When an auth token is stored, resolveTransmitters is followed by
            // resolveTransmittersCached. Otherwise retrieveTransmitters is called directly.
            if (StringUtils.hasText(SessionManager.createCredentials().getAuthToken())) {

                service.resolveTransmitters(request, new ResultCallback<ResolveTransmittersResponse>() {
                    @Override
                    public final void onError(int errorCode, String message) {
                        onResolveFailure(errorCode, message);
                    }

                    @Override
                    public final void onSuccess(ResolveTransmittersResponse response) {
                        // The first response is handled right away; the cached lookup's response
                        // is then handled again through createCallback.
                        handleResponse(response);
                        // the sighting from the response is looked up once more through the cached lookup
                        Sighting sighting = response.getSighting();
                        // The follow-up request carries only the sighting, with no payload or
                        // receiver id set.
                        ResolveTransmittersRequest req = new ResolveTransmittersRequest();
                        req.setSighting(sighting);
                        service.resolveTransmittersCached(req, createCallback());
                    }
                });
            } else {

                service.retrieveTransmitters(request, createCallback());
            }

            // True means a request was issued, not that the transmitter is known; the listener is
            // notified only from handleResponse.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Synchronized on this strategy, so responses arriving on different threads do not interleave
     * their record, remove and notify steps. The transmitter built here has only identifier, name
     * and owner set.
     */
    final synchronized void handleResponse(ResolveTransmittersResponse response) {

        TransmitterInternal transmitterInternal = new TransmitterInternal();
        transmitterInternal.setIdentifier(response.getIdentifier());
        transmitterInternal.setName(response.getName());
        transmitterInternal.setOwnerId(response.getOwnerId());
        LOG.trace("Successfully resolved transmitter = %s", transmitterInternal);

        Sighting sighting = response.getSighting();
        // The transmitter is recorded even when nothing is queued for the payload.
        TransmitterRecorder.record(transmitterInternal, sighting.getPayload());

        Sighting unresolvedSighting = unresolvedQueue.getSighting(sighting.getPayload());
        // Null when the entry was already removed, so a later response for the same key records
        // again but notifies nothing.
        if (unresolvedSighting != null) {

            LOG.trace("Removing payload [%s] from unresolved queue. Notify Sighting.", sighting.getPayload());

            unresolvedQueue.removeSighting(sighting.getPayload());
            // The listener gets the queued sighting, which may be newer than the one carried in
            // the response.
            listener.onResolved(unresolvedSighting, transmitterInternal);
        }

        // Each lookup key is recorded for the same transmitter, and any sighting queued under that
        // key is released too.
        if (!CollectionUtils.isEmpty(response.getLookupKeys())) {

            Iterator<String> it = response.getLookupKeys().iterator();
            while (it.hasNext()) {

                String lookupKey = it.next();
                TransmitterRecorder.record(transmitterInternal, lookupKey);
                unresolvedSighting = unresolvedQueue.getSighting(lookupKey);

                if (unresolvedSighting != null) {

                    LOG.trace("Removing payload [%s] from unresolved queue. Notify Sighting.", lookupKey);
                    unresolvedQueue.removeSighting(lookupKey);
                    listener.onResolved(unresolvedSighting, transmitterInternal);
                }
            }

        }
    }

    /**
     * Failures only log, and the queued sighting stays in place. resolve therefore sends no new
     * request for that payload while its entry remains queued.
     */
    private synchronized void onResolveFailure(int errorCode, String errorMessage) {
        LOG.trace("Transmitter resolve failure. Error Code =%s Message is=%s ",
                Integer.valueOf(errorCode), errorMessage);
    }

    /**
     * Builds a callback that routes success to handleResponse and errors to onResolveFailure.
     */
    final ResultCallback<ResolveTransmittersResponse> createCallback() {
        return new ResultCallback<ResolveTransmittersResponse>() {
            @Override
            public final void onError(int statusCode, String reason) {
                onResolveFailure(statusCode, reason);
            }

            @Override
            public final void onSuccess(ResolveTransmittersResponse results) {
                handleResponse(results);
            }

        };
    }
}
