package com.zalsavo.faar.service.orgplace.event.store;

import com.zalsavo.faar.protocol.OrganizationPlaceEvent;

import java.util.List;

/**
 * The latest arrivals at and departures from organization places.
 */
public interface OrganizationPlaceEventStore {

    List<OrganizationPlaceEvent> getEvents();
}
