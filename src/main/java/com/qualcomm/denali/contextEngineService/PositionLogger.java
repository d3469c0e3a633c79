package com.qualcomm.denali.contextEngineService;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.fenrirel.geo.GeoPoint;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Engine plug-in that logs the device's positions, as other location users receive them (the
 * passive provider), and finds the stays among them: positions that keep within
 * {@link PointsOfInterestQueryImpl#RADIUS} metres of their mean. A stay of {@link #MIN_STAY}
 * milliseconds or more is reported once, as a visit, to the points of interest.
 */
public final class PositionLogger implements LocationListener {

    private static final Logger logger = LoggerFactory.getLogger(PositionLogger.class);

    /** How long the device must stay for a visit, in milliseconds. */
    public static final long MIN_STAY = 10 * 60 * 1000L;

    private static final long MIN_INTERVAL = 60 * 1000L;

    private final LocationManager locationManager;
    private final PointsOfInterestQueryImpl pointsOfInterest;

    // The current stay: sums of its positions, their count and the time of the first.
    private double latitudeSum;
    private double longitudeSum;
    private int positions;
    private long stayStart;
    private boolean visitCounted;

    PositionLogger(Context context, PointsOfInterestQueryImpl pointsOfInterest) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.pointsOfInterest = pointsOfInterest;
    }

    void start(Looper looper) {
        try {
            locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, MIN_INTERVAL, 0, this, looper);
        } catch (SecurityException e) {
            logger.warn("No location permission: positions are not logged");
        }
    }

    void stop() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        log(new GeoPoint(location.getLatitude(), location.getLongitude()), location.getTime());
    }

    synchronized void log(GeoPoint position, long time) {
        if (positions == 0 || stayCenter().distanceTo(position) > PointsOfInterestQueryImpl.RADIUS) {
            latitudeSum = 0;
            longitudeSum = 0;
            positions = 0;
            stayStart = time;
            visitCounted = false;
        }
        latitudeSum += position.getLatitude();
        longitudeSum += position.getLongitude();
        positions++;
        if (!visitCounted && time - stayStart >= MIN_STAY) {
            visitCounted = true;
            pointsOfInterest.addVisit(stayCenter());
        }
    }

    /**
     * Forgets the positions logged so far.
     */
    public synchronized void purge() {
        positions = 0;
    }

    private GeoPoint stayCenter() {
        return new GeoPoint(latitudeSum / positions, longitudeSum / positions);
    }
}
