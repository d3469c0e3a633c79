/*
 * Mutable configuration result holding a version string and a sightings upload interval.
 */
package com.drasano.gimbalproximity.core.service.protocol;

/**
 * A receiver configuration; the version is set from the request.
 */
public class ProximityGetConfigurationResponse {

    private String version;

    /**
     * Boxed, so it stays null when not set, and unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer sightingsUploadInterval;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Integer getSightingsUploadInterval() {
        return sightingsUploadInterval;
    }

    public void setSightingsUploadInterval(Integer sightingsUploadInterval) {
        this.sightingsUploadInterval = sightingsUploadInterval;
    }
}
