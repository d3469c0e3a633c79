package com.zalsavo.faar.service.geofence.activity.recognition;

import com.zalsavo.faar.protocol.OrganizationPlaceEvent;
import com.zalsavo.faar.service.EventListener;
import com.zalsavo.faar.service.location.PlaceEventRequest;

import java.util.List;

/**
 * Turns arrivals at and departures from organization places into organization place events, keeps
 * the latest of them and tells the listeners of each.
 */
public interface ActivityRecognizer extends EventListener<PlaceEventRequest> {

    void addListener(EventListener<OrganizationPlaceEvent> listener);

    /**
     * Oldest first.
     */
    List<OrganizationPlaceEvent> getEvents();
}
