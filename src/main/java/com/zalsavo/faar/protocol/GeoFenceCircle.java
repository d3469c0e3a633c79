/*
 * Every field is boxed and stays null until set; through ReflectiveJsonMapper a null property
 * writes no key, and a JSON null leaves the field unset.
 */
package com.zalsavo.faar.protocol;

/**
 * A circular geofence: its center and radius in meters.
 */
public class GeoFenceCircle {

    private Long id;
    private Location location;
    private Integer radius;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Integer getRadius() {
        return radius;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }
}
