/*
 * Wraps a Google Play Services LocationClient as a process-wide singleton that serves cached fixes
 * and, when due, runs a timed high-accuracy update. init connects the client and builds the
 * LocationManager throttle. onConnected then marks the facade connected, caches the last fix and
 * stamps the throttle time. getLastKnownLocation returns the cached fix at once and may start a
 * LocationUpdate, which a Timer ends after 20 seconds through finishLocationUpdates, handing the
 * refreshed fix to the listener.
 */
package com.drasano.gimbalproximity.core.location.googleplayservices;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.drasano.gimbalproximity.core.location.LocationFix;
import com.drasano.gimbalproximity.core.location.LocationProvider;
import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.qualcomm.common.logging.TaggedLoggerFactory;

import java.util.Timer;
import java.util.TimerTask;

public class LocationClientFacadeImpl implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, LocationProvider {

	static final TaggedLogger logger = TaggedLoggerFactory.getLogger(LocationProvider.class.getSimpleName());

	private LocationClient locationClient;
	private boolean connected = false;
	private Context context;
	/**
	 * Stays null until a last location is read; this object is handed to LocationUpdate and
	 * overwritten in place.
	 */
	private LocationFix lastLocation = null;
	private LocationManager locationManager;
	private boolean locationUpdatesEnabled = true;
	private LocationUpdate locationUpdate;
	private Timer timer;
	private LocationUpdateListener listener;

	private static LocationClientFacadeImpl instance;

	private LocationClientFacadeImpl(Context context) {
		this.context = context;
	}

	public void init() {
		logger.debug("Initialize");

		connected = false;

		logger.debug("Connect Location Client");
		connected = false;
		locationClient = new LocationClient(context,
				this, this);
		locationClient.connect();

		// Starts with a 150 second gap; init must run before getLastKnownLocation or onConnected,
		// which dereference this manager.
		locationManager = new LocationManager(150, locationUpdatesEnabled);

	}

	public void setLocationUpdateListener(LocationUpdateListener listener) {
		this.listener = listener;
	}

	public LocationFix getLastKnownLocation() {
		// This local fix is read before any update starts and is what the caller gets; refreshed
		// values arrive later through the listener.
		LocationFix lastLocation = fetchLastKnownLocation();
		if (locationManager.shouldRequestNewLocation()) {
			// Stamps the throttle time to now and sets the gap to 180 seconds, holding off the
			// next request even if no update starts here.
			locationManager.setHighAccuracyLevel();
			if (lastLocation != null
					&& locationManager.isHighAccuracyFixNeeded(lastLocation.getFixTime(),
							lastLocation.getAccuracy())) {
				logger.debug("Doing High Accuracy Update");
				if (listener != null) {
					listener.onStartUpdate();
				}

				startLocationUpdates();

				// The delay is 20 * 1000 = 20000 ms; the task refetches the cached fix, then
				// cancels this timer, removes updates and notifies the listener.
				timer = new Timer();
				// stop the high accuracy update once the timeout has passed
				timer.schedule(new TimerTask() {

					public final void run() {
						logger.debug("Timer Done [startTimerForUpdateLocation] , Get Last Known Location");
						fetchLastKnownLocation();
						finishLocationUpdates();
					}
				}, LocationUtils.LOCATION_TIMEOUT_INTERVAL_IN_SECONDS * LocationUtils.MILLISECONDS_PER_SECOND);

			}
		}

		return lastLocation;
	}

	final LocationFix fetchLastKnownLocation() {

		// Without Play Services or a connection the previous cached fix, possibly null, is
		// returned unchanged.
		if (LocationUtils.isGooglePlayServicesConnected(context) && connected) {
			try {
				Location location = locationClient.getLastLocation();
				if (location != null) {
					lastLocation = new LocationFix(location);
					if (lastLocation != null) {
						logger.debug("Getting Last Known Location Lat:[%s] Long:[%s]",
								lastLocation.getLatitude(), lastLocation.getLongitude());
					}
				}

			} catch (IllegalStateException e) {
				logger.error("Fancy Error - Not expected");
			}

		}
		return lastLocation;
	}

	public void startLocationUpdates() {
		if (LocationUtils.isGooglePlayServicesConnected(context) && connected) {
			// Passes the cached LocationFix object itself, which getLastKnownLocation only does
			// when it is non-null.
			locationUpdate = new LocationUpdate(locationClient, lastLocation);
			locationUpdate.execute();
		}
		logger.debug("Start Location Update");
	}

	public void stopLocationUpdates() {
		if (LocationUtils.isGooglePlayServicesConnected(context) && connected && locationUpdate != null) {
			locationUpdate.removeLocationUpdates();
		}
		logger.debug("Stop Location Update");
	}

	public void onConnectionFailed(ConnectionResult result) {
		logger.debug("onConnectionFailed");
		connected = false;
	}

	public void onConnected(Bundle bundle) {
		logger.debug("onConnected");
		connected = true;
		fetchLastKnownLocation();
		// Stamping at connect holds off the first high-accuracy request for the gap: 150 seconds,
		// or 180 if setHighAccuracyLevel already ran.
		locationManager.setLastLocationUpdateDate(System.currentTimeMillis());
	}

	public void onDisconnected() {
		logger.debug("onDisconnected");

	}

	/**
	 * Cancels the timer and removes updates, then reports the LocationFix that LocationUpdate has
	 * been overwriting, or the cached fix when no update could be started.
	 */
	final void finishLocationUpdates() {
		if (timer != null)
			timer.cancel();
		stopLocationUpdates();
		if (listener != null) {
			listener.onStopUpdate(locationUpdate == null ? lastLocation : locationUpdate.getUpdatedLocation());
		}

	}

	/**
	 * The null check is repeated inside the synchronized createInstance so only one instance is
	 * built; later calls ignore their context.
	 */
	public static LocationClientFacadeImpl getLocationClient(Context context) {
		if (null == instance) {
			createInstance(context);
		}
		return instance;
	}

	private static synchronized void createInstance(Context context) {
		if (null == instance) {
			instance = new LocationClientFacadeImpl(context);
		}
	}

}
