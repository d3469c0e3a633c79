/*
 * Wraps the platform LocationManager as a LocationSource. start and setLocationRequestLevel
 * register one platform listener with the current level's provider, time and distance, with
 * callbacks on the main looper. Each fix is wrapped as a LocationInfo and passed to every
 * registered listener. The level, the running flag and the registration are changed under the
 * instance lock, while getLastLocation polls every provider's cached fix whether or not updates
 * are running.
 */
package com.zalsavo.faar.service.location.sensors;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.zalsavo.faar.service.location.LocationInfo;
import com.zalsavo.faar.service.location.LocationListener;
import com.zalsavo.faar.service.location.power.BatteryConsumption;
import com.zalsavo.faar.service.location.source.LocationSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Takes location fixes from the platform's LocationManager, on the main thread, and hands each one
 * to its listeners. The request follows the level set through setLocationRequestLevel; a provider the
 * device lacks is replaced by the passive one.
 */
public final class LocationSensor implements LocationSource {

    private static final Logger logger = LoggerFactory.getLogger(LocationSensor.class);

    private final LocationManager locationManager;
    /**
     * Copy-on-write lets dispatch iterate on the main thread while listeners are added or removed
     * from other threads, without ConcurrentModificationException.
     */
    private final List<LocationListener> listeners = new CopyOnWriteArrayList<LocationListener>();
    /**
     * Used until setLocationRequestLevel is called; request() reads it each time it registers.
     */
    private com.zalsavo.faar.service.location.control.LocationRequestLevel level =
            BatteryConsumption.LOW_BATTERY_CONSUMPTION;
    /**
     * Set to true only after requestLocationUpdates returned without a SecurityException.
     */
    private boolean running;

    /**
     * Only onLocationChanged does any work; the status and provider on/off callbacks are empty, so
     * running stays true when a provider is switched off.
     */
    private final android.location.LocationListener platformListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            dispatch(new LocationInfo(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationSensor(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void addListener(LocationListener listener) {
        // Adding the same listener twice leaves one entry, so it gets each fix once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * A new level takes effect at once when updates are running, otherwise at the next start.
     */
    @Override
    public synchronized void setLocationRequestLevel(com.zalsavo.faar.service.location.control.LocationRequestLevel level) {
        this.level = level;
        // While stopped, the level is only stored and the next start() uses it; while running, the
        // old registration is dropped and a new one is made with the new values.
        if (running) {
            locationManager.removeUpdates(platformListener);
            request();
        }
    }

    public synchronized void start() {
        // A second start does nothing; after a start that failed for lack of permission, running
        // is false and a new start tries again.
        if (!running) {
            request();
        }
    }

    public synchronized void stop() {
        if (running) {
            locationManager.removeUpdates(platformListener);
            running = false;
        }
    }

    public synchronized boolean isRunning() {
        return running;
    }

    /**
     * The newest fix any provider still holds, or null.
     */
    public LocationInfo getLastLocation() {
        Location best = null;
        try {
            // Each provider is asked for its own cached fix. For example, a GPS fix with time 1000
            // and a network fix with time 2000 give the network fix. On equal times the strict
            // comparison keeps the one found first.
            for (String provider : locationManager.getAllProviders()) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException ex) {
            // When the permission check fails partway through, the newest fix found before it is
            // still returned.
            logger.warn("No permission to read the last location");
        }
        return best == null ? null : new LocationInfo(best);
    }

    private void request() {
        String provider = level.getProvider();
        // A level whose provider the device lacks keeps its time and distance, so
        // HIGH_BATTERY_CONSUMPTION on a device without GPS asks the passive provider for fixes
        // every 30 s or 10 m.
        if (!locationManager.getAllProviders().contains(provider)) {
            provider = LocationManager.PASSIVE_PROVIDER;
        }
        try {
            // Callbacks go to the main looper, so dispatch runs on the main thread whichever
            // thread called start or setLocationRequestLevel.
            locationManager.requestLocationUpdates(provider, level.getMinTime(), level.getMinDistance(),
                    platformListener, Looper.getMainLooper());
            running = true;
            logger.debug("Location updates from {} every {} ms", provider, level.getMinTime());
        } catch (SecurityException ex) {
            // Leaving running false lets a later start() retry once the permission is granted.
            running = false;
            logger.warn("No permission for location updates", ex);
        }
    }

    private void dispatch(LocationInfo location) {
        for (LocationListener listener : listeners) {
            // A listener that throws is logged and skipped, so the listeners after it still get
            // the fix.
            try {
                listener.setLocation(location);
            } catch (Exception ex) {
                logger.warn("Location listener failed: {}", listener, ex);
            }
        }
    }
}
