package com.zalsavo.faar.protocol.content;

import com.zalsavo.faar.protocol.OrganizationPlaceEvent;
import com.zalsavo.faar.protocol.UserContextEventType;

import java.util.List;

/**
 * The content found for a place event, with the event's time, place and organization.
 */
public class OrganizationPlaceEventContent extends EventContent {

    public OrganizationPlaceEventContent(OrganizationPlaceEvent event, List<ContentDescriptor> descriptors) {
        setType(UserContextEventType.PLACE.name());
        setEventTime(event.getTime());
        setPlaceId(event.getPlaceId());
        setOrganizationId(event.getOrganizationId());
        setContentDescriptors(descriptors);
    }
}
