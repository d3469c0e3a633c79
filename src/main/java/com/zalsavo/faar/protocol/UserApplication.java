/*
 * Mutable record of one application a user enabled: its application and organization ids, plus
 * three flags for the location, profile and subscription permissions.
 */
package com.zalsavo.faar.protocol;

/**
 * An application the user has enabled, with the permissions the user granted it.
 */
public class UserApplication {

    /**
     * The ids are boxed, so they stay null until their setters run.
     */
    private Long applicationId;
    private Long organizationId;
    /**
     * Primitive booleans default to false, so each permission stays off until its setter is called
     * with true. An object built without setters therefore grants nothing.
     */
    private boolean locationPermission;
    private boolean profilePermission;
    private boolean subscriptionPermission;

    public Long getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(Long applicationId) {
        this.applicationId = applicationId;
    }

    public Long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public boolean isLocationPermission() {
        return locationPermission;
    }

    public void setLocationPermission(boolean locationPermission) {
        this.locationPermission = locationPermission;
    }

    public boolean isProfilePermission() {
        return profilePermission;
    }

    public void setProfilePermission(boolean profilePermission) {
        this.profilePermission = profilePermission;
    }

    public boolean isSubscriptionPermission() {
        return subscriptionPermission;
    }

    public void setSubscriptionPermission(boolean subscriptionPermission) {
        this.subscriptionPermission = subscriptionPermission;
    }
}
