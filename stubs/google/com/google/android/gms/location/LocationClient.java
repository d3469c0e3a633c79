// Stand-in for Google Play Services' LocationClient (old location API); not the library.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands location on to the platform's {@link LocationManager}: the last fix is the newest one of
 * the enabled providers, and updates come from the provider that best fits the request's priority.
 * As in the library, connect reports on the main thread later, and the client must be connected
 * before it is used.
 */
public class LocationClient implements GooglePlayServicesClient {

    private final Context context;
    private final ConnectionCallbacks connectionCallbacks;
    private final OnConnectionFailedListener failedListener;
    private final Map<LocationListener, android.location.LocationListener> listeners =
            new HashMap<LocationListener, android.location.LocationListener>();
    private LocationManager locationManager;

    public LocationClient(Context context, ConnectionCallbacks connectionCallbacks,
            OnConnectionFailedListener failedListener) {
        this.context = context;
        this.connectionCallbacks = connectionCallbacks;
        this.failedListener = failedListener;
    }

    @Override
    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if (manager == null) {
                    failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
                    return;
                }
                synchronized (LocationClient.this) {
                    locationManager = manager;
                }
                connectionCallbacks.onConnected(null);
            }
        });
    }

    public synchronized Location getLastLocation() {
        LocationManager manager = connectedManager();
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    /**
     * Updates arrive on the calling thread's Looper (the main one when the thread has none), no
     * more often than the request's fastest interval.
     */
    public synchronized void requestLocationUpdates(final LocationRequest request, final LocationListener listener) {
        LocationManager manager = connectedManager();
        Criteria criteria = new Criteria();
        criteria.setAccuracy(request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? Criteria.ACCURACY_FINE : Criteria.ACCURACY_COARSE);
        String provider = manager.getBestProvider(criteria, true);
        if (provider == null) {
            return;
        }
        removeLocationUpdates(listener);
        android.location.LocationListener forwarder = new android.location.LocationListener() {
            private long lastDelivered = Long.MIN_VALUE;

            @Override
            public void onLocationChanged(Location location) {
                long now = System.currentTimeMillis();
                if (lastDelivered != Long.MIN_VALUE && now - lastDelivered < request.getFastestInterval()) {
                    return;
                }
                lastDelivered = now;
                listener.onLocationChanged(location);
            }
        };
        listeners.put(listener, forwarder);
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        manager.requestLocationUpdates(provider, request.getInterval(), 0f, forwarder, looper);
    }

    public synchronized void removeLocationUpdates(LocationListener listener) {
        LocationManager manager = connectedManager();
        android.location.LocationListener forwarder = listeners.remove(listener);
        if (forwarder != null) {
            manager.removeUpdates(forwarder);
        }
    }

    private LocationManager connectedManager() {
        if (locationManager == null) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
        return locationManager;
    }
}
