package com.zalsavo.faar.protocol;

/**
 * A place of an organization. Its geofence may be hidden from the app.
 */
public class OrganizationPlace extends Place {

    private boolean hideGeoFence;

    public boolean isHideGeoFence() {
        return hideGeoFence;
    }

    public void setHideGeoFence(boolean hideGeoFence) {
        this.hideGeoFence = hideGeoFence;
    }
}
