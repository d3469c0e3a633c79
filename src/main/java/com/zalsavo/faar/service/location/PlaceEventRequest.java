package com.zalsavo.faar.service.location;

import com.zalsavo.faar.protocol.Place;
import com.zalsavo.faar.protocol.PlaceEventType;

/**
 * An arrival at or a departure from a place, as detected or simulated, before it becomes a place
 * event of its own kind (organization or private).
 */
public final class PlaceEventRequest {

    private PlaceEventType eventType;
    private Place place;
    private long time;

    public PlaceEventType getEventType() {
        return eventType;
    }

    public void setEventType(PlaceEventType eventType) {
        this.eventType = eventType;
    }

    public Place getPlace() {
        return place;
    }

    public void setPlace(Place place) {
        this.place = place;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
