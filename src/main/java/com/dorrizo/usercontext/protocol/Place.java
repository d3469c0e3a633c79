package com.dorrizo.usercontext.protocol;

/**
 * A private or organization place: id (null until the place is stored), name, attributes and
 * geofence.
 */
public class Place {

    private Long id;
    private String placeName;
    private PlaceAttributes placeAttributes;
    private GeoFence geoFence;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public PlaceAttributes getPlaceAttributes() {
        return placeAttributes;
    }

    public void setPlaceAttributes(PlaceAttributes placeAttributes) {
        this.placeAttributes = placeAttributes;
    }

    public GeoFence getGeoFence() {
        return geoFence;
    }

    public void setGeoFence(GeoFence geoFence) {
        this.geoFence = geoFence;
    }

    /**
     * Shown as is by the debug place view.
     */
    @Override
    public String toString() {
        return "Place id=" + id + "\nname=" + placeName + "\nattributes=" + placeAttributes
                + "\ngeofence=" + geoFence;
    }
}
