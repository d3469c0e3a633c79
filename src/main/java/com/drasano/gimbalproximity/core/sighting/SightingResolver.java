/*
 * Lazily created singleton that passes each sighting into a ResolverChain and, when the chain
 * reports a resolved transmitter through onResolved, smooths the RSSI, consults the throttler and
 * visit tracker, and broadcasts the result locally. Its filter, throttler and tracker are fetched
 * once from ServiceLocator at construction.
 */
package com.drasano.gimbalproximity.core.sighting;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ralrelix.proximity.impl.TransmitterInternal;
import com.drasano.gimbalproximity.core.state.ContextHolder;
import com.drasano.gimbalproximity.core.service.ServiceLocator;
import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.drasano.gimbalproximity.core.sighting.resolver.ResolverChain;
import com.drasano.gimbalproximity.core.sighting.resolver.ResolverStrategy;
import com.drasano.gimbalproximity.core.visit.VisitEvent;
import com.drasano.gimbalproximity.core.visit.VisitTracker;
import com.qualcomm.common.logging.TaggedLoggerFactory;

public class SightingResolver implements ResolvedSightingListener {

	private static TaggedLogger log = TaggedLoggerFactory.getLogger(SightingResolver.class.getSimpleName());
	
	private static SightingResolver instance;
	private final ResolverStrategy resolverChain;
	private final RssiFilter rssiFilter;
	private final SightingThrottler throttler;
	private final VisitTracker visitTracker;

	public static SightingResolver getInstance() {
		
		// The outer check skips locking after the first call; the inner one stops two threads that
		// both saw null from creating two instances.
		if (instance == null) {
			synchronized(SightingResolver.class) {
				if (instance == null) {
					instance = new SightingResolver();
				}
			}
		}
		
		return instance;
	}
	
	private SightingResolver() {
		// The chain gets this object as its listener, which is how resolved sightings reach
		// onResolved.
		this.resolverChain = new ResolverChain(this);
		this.rssiFilter = ServiceLocator.getInstance().getRssiFilter();
		this.throttler = ServiceLocator.getInstance().getSightingThrottler();
		this.visitTracker = ServiceLocator.getInstance().getVisitTracker();
	}
	
	public final synchronized void resolveAndNotify(Sighting sighting, String receiverUuid) {
		log.debug("Resolve and Notify Sighting [%s] with receiver UUID [%s]", sighting, receiverUuid);
		this.resolverChain.resolve(sighting, receiverUuid);
	}

	@Override
	public final synchronized void onResolved(Sighting sighting, TransmitterInternal transmitter) {
		log.debug("Notify resolved transmitter [%s]", transmitter);
		// The smoothed value replaces the sighting's own rssi before the visit tracker reads it,
		// so the tracker and the broadcast both see the filtered value.
		sighting.setRssi(this.rssiFilter.smooth(sighting.getRssi(), transmitter.getIdentifier()));
		boolean should = throttler.shouldSend(transmitter.getIdentifier());
		VisitEvent event = visitTracker.recordSighting(transmitter, sighting.getDate(), sighting.getRssi());
		
		// Sends when the throttler allows it or when the sighting produced an arrival, so arrivals
		// get through even while throttled.
		if (should || (event != null && event.isArrival())) {
			Intent intent = new Intent("com.drasano.gimbalproximity.DID_RECEIVE_SIGHTINGS");
			intent.putExtra("sighting", sighting);
			intent.putExtra("transmitter", transmitter);
			if (event != null) {
				intent.putExtra("internal_visit", event);
			}
			LocalBroadcastManager.getInstance(ContextHolder.getInstance().getContext()).sendBroadcast(intent);
		}
	}
	
}
