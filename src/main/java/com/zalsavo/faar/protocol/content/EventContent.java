/*
 * Base record for the content handed out for an event: a trigger type string, the event time,
 * place and organization ids, and a list of content descriptors. OrganizationPlaceEventContent
 * fills every field from a place event with the type PLACE. PushEventContent stamps the current
 * time and takes its type from a PushEvent.
 */
package com.zalsavo.faar.protocol.content;

import java.util.ArrayList;
import java.util.List;

/**
 * The content delivered for an event: the trigger type, the event's time and place, and the
 * content items.
 */
public class EventContent {

    private String type;
    private Long eventTime;
    private Long placeId;
    private Long organizationId;
    /**
     * Starts empty, and getContentDescriptors returns this list itself, which lets
     * PushEventContent.addContentDescriptor append to it.
     */
    private List<ContentDescriptor> contentDescriptors = new ArrayList<ContentDescriptor>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getEventTime() {
        return eventTime;
    }

    public void setEventTime(Long eventTime) {
        this.eventTime = eventTime;
    }

    public Long getPlaceId() {
        return placeId;
    }

    public void setPlaceId(Long placeId) {
        this.placeId = placeId;
    }

    public Long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public List<ContentDescriptor> getContentDescriptors() {
        return contentDescriptors;
    }

    public void setContentDescriptors(List<ContentDescriptor> contentDescriptors) {
        this.contentDescriptors = contentDescriptors;
    }
}
