package com.drasano.gimbalproximity.core.location.googleplayservices;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.qualcomm.common.logging.TaggedLoggerFactory;

/**
 * Defines app-wide constants and utilities
 */
public final class LocationUtils {
    // Debugging tag for the application
    public static final String LOCATIONTAG = "GimbalLocation";
    // Name of shared preferences repository that stores persistent state
    public static final String SHARED_PREFERENCES = "com.example.android.location.SHARED_PREFERENCES";
    // Key for storing the "updates requested" flag in shared preferences
    public static final String KEY_UPDATES_REQUESTED = "com.example.android.location.KEY_UPDATES_REQUESTED";
    public final static int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    /**
     * Constants for best location efficiency
     */
    public final static int MILLISECONDS_PER_SECOND = 1000;
    public static final int UPDATE_INTERVAL_IN_SECONDS = 5;
    /**
     * These give 5 × 1000 = 5000 ms and 1 × 1000 = 1000 ms for the request intervals below.
     */
    public static final int FAST_CEILING_IN_SECONDS = 1;
    // Update frequency in milliseconds
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = MILLISECONDS_PER_SECOND
            * UPDATE_INTERVAL_IN_SECONDS;
    // A fast frequency ceiling in milliseconds
    public static final long FAST_INTERVAL_CEILING_IN_MILLISECONDS = MILLISECONDS_PER_SECOND
            * FAST_CEILING_IN_SECONDS;

    public static final String EMPTY_STRING = new String();

    // Location timeout values for various modes
    public final static int LOCATION_MEDIUM_BATTERY_TIMEOUT_IN_SECONDS = 3 * 60;
    /**
     * Both values are 180 s. setHighAccuracyLevel picks between them but always takes the medium
     * one.
     */
    public final static int LOCATION_LOW_BATTERY_TIMEOUT_IN_SECONDS = 3 * 60;

    // Values to make sure we get a good location
    public final static int ACCURACY_LIMIT = 70;
    /**
     * Compared with (fixTime - now) in seconds, so a fix must be newer than 30 s. ACCURACY_LIMIT
     * is in meters.
     */
    public final static int ACCURACY_TIME_INTERVAL_SINCENOW = -30;

    /**
     * Length of the high-accuracy window: 20 × 1000 = 20000 ms before the timer stops updates.
     */
    public final static long LOCATION_TIMEOUT_INTERVAL_IN_SECONDS = 20L;

    // Location levels
    public static final String LOCATION_LEVEL_HIGH = "proximity.location.high";
    public static final String LOCATION_LEVEL_MEDIUM = "proximity.location.medium";
    public static final String LOCATION_LEVEL_LOW = "proximity.location.low";

    private static final TaggedLogger logger = TaggedLoggerFactory.getLogger(LOCATIONTAG);

    /*
     * composes a latitude, longitude string for an android location object
     */
    public static String getLatLng(Context context, Location currentLocation) {
        // If the location is valid
        if (currentLocation != null) {
            // Return the latitude and longitude as strings
            return String.format("%s,%s", currentLocation.getLatitude(),
                    currentLocation.getLongitude());
        } else {
            // Otherwise, return the empty string
            return LocationUtils.EMPTY_STRING;
        }
    }

    /**
     * True only when the library class exists and the availability check returns SUCCESS; any
     * other result code gives false.
     */
    public static boolean isGooglePlayServicesConnected(Context context) {
        // Check that Google Play services is available
        boolean isAvailable = false;

        if (isGooglePlayServicesPresent()) {
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
            // If Google Play services is available
            if (ConnectionResult.SUCCESS == resultCode) {
                logger.debug("GOOGLE Play Services available");
                isAvailable = true;
            } else {
                logger.debug("GOOGLE Play Services Unavailable");
            }
        }
        return isAvailable;
    }

    private static boolean isGooglePlayServicesPresent() {
        boolean isPresent = true;
        try {
            // Looked up by name. ClassNotFoundException means the library is absent and is
            // reported as false.
            Class.forName("com.google.android.gms.common.GooglePlayServicesUtil");
        } catch (ClassNotFoundException e) {
            logger.warn("GOOGLE Play Services Unavailable");
            isPresent = false;
        }
        return isPresent;
    }

}
