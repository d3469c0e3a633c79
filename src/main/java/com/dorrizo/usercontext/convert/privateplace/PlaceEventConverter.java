package com.dorrizo.usercontext.convert.privateplace;

import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.protocol.OrganizationPlaceEvent;
import com.zalsavo.faar.protocol.PrivatePlace;
import com.zalsavo.faar.protocol.PrivatePlaceEvent;
import com.zalsavo.faar.service.geofence.GeofenceMonitor;
import com.zalsavo.faar.service.beacon.BeaconService;
import com.dorrizo.usercontext.convert.PlaceConverter;
import com.dorrizo.usercontext.protocol.Place;
import com.dorrizo.usercontext.protocol.PlaceEvent;
import com.dorrizo.usercontext.protocol.PlaceType;

/**
 * Turns protocol place events into SDK PlaceEvents and looks up the place from the matching
 * service.
 */
public final class PlaceEventConverter {

    /** The organization place service. */
    private final GeofenceMonitor organizationPlaceService;

    /** The private place service. */
    private final BeaconService privatePlaceService;

    /**
     * Instantiates a new place event converter.
     *
     * @param organizationPlaceService the organization place service
     * @param privatePlaceService the private place service
     * @param organizationPlaceConverter the org place converter
     * @param privatePlaceConverter the private place converter
     */
    public PlaceEventConverter(GeofenceMonitor organizationPlaceService,
            BeaconService privatePlaceService,
            PlaceConverter organizationPlaceConverter,
            PrivatePlaceConverter privatePlaceConverter) {
        // Only the two services are kept.
        this.organizationPlaceService = organizationPlaceService;
        this.privatePlaceService = privatePlaceService;
    }

    /**
     * To organization place event.
     *
     * @param event the event
     * @return the place event
     */
    public final PlaceEvent toOrganizationPlaceEvent(OrganizationPlaceEvent event) {
        // The place is looked up by the event's place id; the static builder then handles a null
        // result.
        OrganizationPlace place = organizationPlaceService.getPlace(event.getPlaceId());
        return buildOrganizationPlaceEvent(event, place);
    }

    /**
     * Builds the organization place event.
     *
     * @param event the event
     * @param place the place
     * @return the place event
     */
    public static PlaceEvent buildOrganizationPlaceEvent(OrganizationPlaceEvent event, OrganizationPlace place) {
        // Type, time, place type and id are set even when the place is missing.
        PlaceEvent sdkEvent = new PlaceEvent();
        sdkEvent.setEventType(event.getType());
        sdkEvent.setTime(event.getTime());
        // The place type is stored as the enum's name string, "ORGANIZATION_PLACE".
        sdkEvent.setPlaceType(PlaceType.ORGANIZATION_PLACE.name());
        sdkEvent.setPlaceId(event.getPlaceId());

        // If no place was found, the event has no place and no name.
        if (place != null) {
            Place sdkPlace = PlaceConverter.toPlace(place);
            sdkEvent.setPlace(sdkPlace);
            // The event name comes from the converted place's name.
            sdkEvent.setName(sdkPlace.getPlaceName());
        }

        return sdkEvent;
    }

    /**
     * To private place event.
     *
     * @param event the event
     * @return the place event
     */
    public final PlaceEvent toPrivatePlaceEvent(PrivatePlaceEvent event) {
        // The private place is looked up by id. The builder handles a null result.
        PrivatePlace place = privatePlaceService.getPlace(event.getPlaceId());
        return buildPrivatePlaceEvent(event, place);
    }

    /**
     * Builds the private place event.
     *
     * @param event the event
     * @param place the place
     * @return the place event
     */
    public static PlaceEvent buildPrivatePlaceEvent(PrivatePlaceEvent event, PrivatePlace place) {
        PlaceEvent sdkEvent = new PlaceEvent();
        sdkEvent.setEventType(event.getType());
        sdkEvent.setTime(event.getTime());
        sdkEvent.setPlaceId(event.getPlaceId());
        // The place type is stored as the enum's name string, "PRIVATE_PLACE".
        sdkEvent.setPlaceType(PlaceType.PRIVATE_PLACE.name());
        // If no place was found, the event has no place and no name.
        if (place != null) {
            Place sdkPlace = PrivatePlaceConverter.toPlace(place);
            sdkEvent.setPlace(sdkPlace);
            sdkEvent.setName(sdkPlace.getPlaceName());
        }

        return sdkEvent;
    }

}
