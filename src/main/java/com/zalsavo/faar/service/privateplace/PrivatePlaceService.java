package com.zalsavo.faar.service.privateplace;

import com.zalsavo.faar.protocol.PrivatePlaceEvent;

import java.util.List;

/**
 * Arrivals at and departures from the user's private places.
 */
public interface PrivatePlaceService {

    /**
     * The latest private place events, oldest first.
     */
    List<PrivatePlaceEvent> getEvents();
}
