/*
 * Accepts sightings, stamps them with location, buffers them on a background executor and posts
 * buffered batches to the server, while also handing each one to SightingResolver. enqueue applies
 * the last known location, parks the sighting while a location update runs so onStopUpdate can
 * restamp it, schedules cacheSighting and resolves right away. cacheSighting buffers the sightings
 * the compressor keeps and triggers the upload job; upload drains the buffer, posts clones and
 * acknowledges only on success.
 */
package com.drasano.gimbalproximity.core.sighting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.zalsavo.faar.service.util.TimeProvider;
import com.drasano.gimbalproximity.ResultCallback;
import com.drasano.gimbalproximity.core.cache.SightingBuffer;
import com.drasano.gimbalproximity.core.concurrent.RequestExecutor;
import com.drasano.gimbalproximity.core.state.ContextHolder;
import com.drasano.gimbalproximity.core.store.CredentialStore;
import com.drasano.gimbalproximity.core.location.LocationFix;
import com.drasano.gimbalproximity.core.location.LocationProvider;
import com.drasano.gimbalproximity.core.location.LocationProviderFactory;
import com.drasano.gimbalproximity.core.location.googleplayservices.LocationUpdateListener;
import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.drasano.gimbalproximity.core.service.protocol.PostSightingsRequest;
import com.drasano.gimbalproximity.core.service.remote.ProximityServerApi;
import com.qualcomm.common.logging.TaggedLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class SightingFacadeImpl extends BroadcastReceiver implements LocationUpdateListener, SightingsUploader {
	
	private static final TaggedLogger log = TaggedLoggerFactory.getLogger(SightingFacadeImpl.class.getSimpleName());

	private LocalBroadcastManager broadcastManager;
	private ProximityServerApi serverClient;
	private CredentialStore credentialStore;
	private LocationProvider locationProvider;
	private SightingBuffer<Sighting> sightingCache;
	private SightingsUploadJob uploadJob;
	/**
	 * With a threshold of 1, upload posts whenever at least one sighting is buffered.
	 */
	private int postThreshold = 1;
	private SightingCompressor compressor;
	/**
	 * True between onStartUpdate and onStopUpdate; while set, enqueue also parks sightings in
	 * pendingSightings.
	 */
	private boolean updating = false;
	private List<Sighting> pendingSightings;
	private ExecutorService executor;

	public SightingFacadeImpl(ProximityServerApi serverClient, CredentialStore credentialStore, Context context, LocationProvider locationProvider) {
		this.serverClient = serverClient;
		this.credentialStore = credentialStore;
		this.locationProvider = locationProvider;
		
		this.sightingCache = new SightingBuffer<Sighting>(new TimeProvider(), (byte) 0);
		this.pendingSightings = new ArrayList<Sighting>();
		this.compressor = new SightingCompressor();

		// broadcastManager is null in a new instance, so each constructor call registers this
		// receiver for the session-delete action.
		if (this.broadcastManager == null) {
			this.broadcastManager = LocalBroadcastManager.getInstance(ContextHolder.getInstance().getContext());
			IntentFilter deleteFilter = new IntentFilter();
			deleteFilter.addAction("com.drasano.gimbalproximity.SHOULD_DELETE_SESSION_DATA");
			this.broadcastManager.registerReceiver(this, deleteFilter);
		}
		
		// The update listener goes on the provider from LocationProviderFactory, looked up
		// separately from the locationProvider argument used for last-known locations.
		LocationProvider provider = LocationProviderFactory.getLocationProvider(context);
		if (provider != null) {
			provider.setLocationUpdateListener(this);
		}

		this.executor = RequestExecutor.newExecutor();
	}
	
	/**
	 * cacheSighting calls triggerUpload on this job, so it needs to be set before sightings are
	 * enqueued.
	 */
	public final void setUploadJob(SightingsUploadJob uploadJob) {
		this.uploadJob = uploadJob;
	}
	
	@Override
	public final void enqueue(final Sighting sighting) {
		
		log.debug("Received Sighting:" + sighting);
		
		// Sightings without a payload are dropped before location, caching or resolving.
		if (sighting == null || sighting.getPayload() == null) {
			log.error("Sighting or sighting payload was null");
			return;
		}
		
		//Apply the latest location to the sighting.
		if (locationProvider != null) {
			applyLocation(sighting, locationProvider.getLastKnownLocation());
		}
		
		//If location updates are running, this sighting must be held and updated with the latest location when the update is complete.
		if (updating) {
			// The same object is also queued for caching below, so a location applied later in
			// onStopUpdate lands in the buffered sighting if it hasn't yet been drained and
			// cloned.
			pendingSightings.add(sighting);
		}
		
		//Cache sighting for next upload cycle.
		if (executor != null && !executor.isShutdown()) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					cacheSighting(sighting);
				}
			});
		}
		
		log.trace("Notify Sightings");
		CredentialStore credentials = new CredentialStore(ContextHolder.getInstance().getContext());
		SightingResolver.getInstance().resolveAndNotify(sighting, credentials.getUuid());
	}

	@Override
	public final long getLastUploadTime() {
		return this.sightingCache.oldestTime();
	}
	
	@Override
	public final synchronized void upload(final ResultCallback<Void> callback) {
		
		// Below the threshold (an empty buffer, with threshold 1) nothing is posted and callback
		// is never called.
		if (this.sightingCache.size() >= this.postThreshold) {

			List<Sighting> sightingPayloads = this.sightingCache.drain();

			log.debug("Posting Sightings to server: %d", sightingPayloads.size());

			PostSightingsRequest request = new PostSightingsRequest();
			
			// Each drained sighting is cloned so the request holds copies that later location
			// updates to the originals can't change.
			List<Sighting> sightings = new ArrayList<Sighting>();
			for (Sighting sighting : sightingPayloads) {
				sightings.add((Sighting) sighting.clone());
			}
			
			request.setSightings(sightings );
			request.setReceiverUuid(this.credentialStore.getUuid());
			
			// Wraps the caller's callback so the buffer is acknowledged on success before the
			// caller hears of it; on error nothing is acknowledged, only logged.
			ResultCallback<Void> localCallback = new ResultCallback<Void>() {

				@Override
				public void onError(int errorCode, String errorMessage) {
					onPostFailure(errorCode, errorMessage);
					callback.onError(errorCode, errorMessage);
				}

				@Override
				public void onSuccess(Void v) {
					onPostSuccess();
					callback.onSuccess(null);
				}
				
			};
			
			this.serverClient.postSightings(request, localCallback);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		log.debug("Received broadcast with action [%s]", intent.getAction());
		
		// Clears only the buffer; sightings parked in pendingSightings or still queued on the
		// executor are not removed.
		if ("com.drasano.gimbalproximity.SHOULD_DELETE_SESSION_DATA".equals(intent.getAction())) {
			this.sightingCache.clear();	
			log.debug("Cleared pending sightings");
		}
	}
	
	/**
	 * shutdownNow discards queued cacheSighting tasks that have not started, and nulling executor
	 * makes enqueue skip caching afterwards.
	 */
	public final void shutdown() {
		if (broadcastManager != null) {
			broadcastManager.unregisterReceiver(this);
		}
		if (executor != null && !executor.isShutdown()) {
			executor.shutdownNow();
			executor = null;
		}
	}

	@Override
	public void onStartUpdate() {
		updating = true;
	}

	@Override
	public void onStopUpdate(LocationFix location) {
		updating = false;
		// Applies the finished fix to every sighting parked during the update, then empties the
		// list.
		for (Sighting sighting : pendingSightings) {
			applyLocation(sighting, location);
		}
		pendingSightings.clear();
	}
	
	final void cacheSighting(Sighting sighting) {
		// A null from the compressor means the sighting was absorbed, so it is neither buffered
		// nor triggers an upload.
		if (this.compressor.compress(sighting) != null) {
			this.sightingCache.add(sighting);
			log.trace("cache size after add:" + this.sightingCache.size());
			uploadJob.triggerUpload();			
			log.debug("New sighting for payload: [" + sighting.getPayload() + "/" + sighting.getDate() + "]");
		} else {
			log.trace("Compressed sighting for payload: [" + sighting.getPayload() + "/" + sighting.getDate() + "]");
		}
	}

	final void onPostSuccess() {
		this.sightingCache.acknowledge();
		log.debug("postToServerIfNecessary success");
	}
	
	static void onPostFailure(int errorCode, String errorReason) {
		log.error("postToServerIfNecessary failure:[" + errorCode + "/" + errorReason + "]");
	}
	
	private static void applyLocation(Sighting sighting, LocationFix location) {
		// Numbers become decimal strings, e.g. latitude 37.5 becomes "37.5" and accuracy 12.0f
		// becomes "12.0"; a null fix leaves the sighting unchanged.
		if (location != null) {
			sighting.setLatitude(Double.toString(location.getLatitude()));
			sighting.setLongitude(Double.toString(location.getLongitude()));
			sighting.setAccuracy(Float.toString(location.getAccuracy()));
			sighting.setFixTime(Long.toString(location.getFixTime()));
		}
	}
	
}
