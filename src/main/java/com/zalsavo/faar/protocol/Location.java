/*
 * Id and coordinates are boxed, so a missing value stays null; ReflectiveJsonMapper writes no key
 * for a null property and skips JSON null values when reading.
 */
package com.zalsavo.faar.protocol;

/**
 * A point of a geofence.
 */
public class Location {

    private Long id;
    private Double latitude;
    private Double longitude;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
