/*
 * Mutable holder of three independent permission flags. Nothing here ties them together, so
 * location or profile may read true while enabled is false.
 */
package com.dorrizo.usercontext.protocol;

/**
 * Snapshot of the user's permissions: the subscription itself, location (geofence) and profile
 * (interests).
 */
public class ContextConnectorPermissions {

    private boolean enabled;
    private boolean locationEnabled;
    private boolean profileEnabled;

    /**
     * Everything starts disabled.
     */
    public ContextConnectorPermissions() {
    }

    /**
     * Takes the flags in the order subscription, location, profile. All three are boolean, so
     * swapping two arguments still compiles and silently grants the wrong permission.
     */
    public ContextConnectorPermissions(boolean enabled, boolean locationEnabled, boolean profileEnabled) {
        this.enabled = enabled;
        this.locationEnabled = locationEnabled;
        this.profileEnabled = profileEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public void setLocationEnabled(boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
    }

    public boolean isProfileEnabled() {
        return profileEnabled;
    }

    public void setProfileEnabled(boolean profileEnabled) {
        this.profileEnabled = profileEnabled;
    }
}
