package com.dorrizo.usercontext.protocol;

/**
 * Arrival at ("AT") or departure from ("LEFT") a place, with its time in epoch milliseconds.
 */
public class PlaceEvent {

    /**
     * Place type values, the names of the PlaceType constants that the converters and the
     * simulation store.
     */
    public static final String PLACE_TYPE_PERSONAL = PlaceType.PRIVATE_PLACE.name();
    public static final String PLACE_TYPE_ORGANIZATION = PlaceType.ORGANIZATION_PLACE.name();

    private String eventType;
    private Long time;
    private String placeType;
    private Long placeId;
    private Place place;
    private String name;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getPlaceType() {
        return placeType;
    }

    public void setPlaceType(String placeType) {
        this.placeType = placeType;
    }

    public Long getPlaceId() {
        return placeId;
    }

    public void setPlaceId(Long placeId) {
        this.placeId = placeId;
    }

    public Place getPlace() {
        return place;
    }

    public void setPlace(Place place) {
        this.place = place;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
