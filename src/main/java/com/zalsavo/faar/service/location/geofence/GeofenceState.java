package com.zalsavo.faar.service.location.geofence;

import com.zalsavo.faar.service.location.PlaceEventRequest;

/**
 * Simulation state: while enabled, detected place events are held back and the one set here is
 * delivered instead, eventTime milliseconds after the location service is refreshed.
 */
public final class GeofenceState {

    private volatile boolean enabled;
    private volatile PlaceEventRequest placeEvent;
    private volatile long eventTime;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public PlaceEventRequest getPlaceEvent() {
        return placeEvent;
    }

    public void setPlaceEvent(PlaceEventRequest placeEvent) {
        this.placeEvent = placeEvent;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }
}
