package com.zalsavo.faar.service.privateplace;

import com.zalsavo.faar.protocol.PrivatePlaceEvent;
import com.zalsavo.faar.service.EventListener;
import com.zalsavo.faar.service.location.PlaceEventRequest;

import java.util.List;

/**
 * Turns arrivals at and departures from private places into private place events and keeps the
 * latest of them.
 */
public interface PrivatePlaceService extends EventListener<PlaceEventRequest> {

    /**
     * Oldest first.
     */
    List<PrivatePlaceEvent> getEvents();
}
