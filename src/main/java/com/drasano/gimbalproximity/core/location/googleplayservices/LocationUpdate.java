/*
 * Runs a high-accuracy location request on an AsyncTask worker thread and writes each new Location
 * into a shared LocationFix. doInBackground gives the thread a Looper and registers this task as
 * listener at 5000 ms intervals, 1000 ms at fastest, then blocks in Looper.loop.
 * removeLocationUpdates unregisters and quits that looper.
 */
package com.drasano.gimbalproximity.core.location.googleplayservices;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Looper;

import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.drasano.gimbalproximity.core.location.LocationFix;
import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.qualcomm.common.logging.TaggedLoggerFactory;

public class LocationUpdate extends AsyncTask<Void, Void, Void> implements LocationListener {
    private static final TaggedLogger logger = TaggedLoggerFactory.getLogger(LocationUpdate.class.getSimpleName());

    private LocationClient locationClient;
    private LocationFix updatedLocation;
    /**
     * Volatile because the worker thread sets it and removeLocationUpdates reads it from another
     * thread, such as the facade's timer.
     */
    private volatile Looper looper;

    public LocationUpdate(LocationClient locationClient, LocationFix updatedLocation) {
        this.locationClient = locationClient;
        this.updatedLocation = updatedLocation;
    }

    public void onLocationChanged(Location location) {
        // Overwrites the LocationFix given to the constructor, which must be non-null, so every
        // holder of it sees the new position.
        updatedLocation.setLocation(location);
    }

    public void removeLocationUpdates() {
        locationClient.removeLocationUpdates(this);
        // Ends the loop in doInBackground, so the worker thread is free for the next task.
        if (looper != null) {
            looper.quit();
        }
    }

    public LocationFix getUpdatedLocation() {
        return updatedLocation;
    }

    protected Void doInBackground(Void... params) {
        // The client delivers callbacks through the calling thread's looper, so the worker
        // prepares one before requesting updates.
        Looper.prepare();
        looper = Looper.myLooper();

        logger.debug("Creating Location Request");
        LocationRequest locationRequest = LocationRequest.create();

        locationRequest.setInterval(LocationUtils.UPDATE_INTERVAL_IN_MILLISECONDS);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setFastestInterval(LocationUtils.FAST_INTERVAL_CEILING_IN_MILLISECONDS);
        locationClient.requestLocationUpdates(locationRequest, this);

        // Blocks this worker thread while callbacks run; it returns once removeLocationUpdates quits
        // the looper.
        Looper.loop();
        return null;
    }
}
