/*
 * Wraps a mutable Android Location and exposes its latitude, longitude, accuracy and time.
 * setLocation swaps the wrapped Location in place, so every holder of this same LocationFix sees
 * newer values. The getters need a non-null Location.
 */
package com.drasano.gimbalproximity.core.location;

import android.location.Location;

public final class LocationFix {
    private Location location;

    public LocationFix(Location location) {
        this.location = location;
    }

    public final double getLatitude() {
        return location.getLatitude();
    }

    public final double getLongitude() {
        return location.getLongitude();
    }

    public final void setLocation(Location location) {
        this.location = location;
    }

    public final float getAccuracy() {
        return location.getAccuracy();
    }

    public final long getTimeDifference() {
        return location.getTime();
    }

    public final long getFixTime() {
        return location.getTime();
    }
    
    
    
    
}
