// Stand-in for Google Play Services' GooglePlayServicesUtil; not the library.
package com.google.android.gms.common;

import android.content.Context;

/**
 * The stand-ins serve location from the platform's LocationManager, so "available" means the
 * device has one.
 */
public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return context.getSystemService(Context.LOCATION_SERVICE) != null
                ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
    }
}
