/*
 * Mutable holder for one delivery record; every field is a boxed type that stays null until set,
 * and ContentRecordComparator orders records by eventTime.
 */
package com.zalsavo.faar.service.content;

import com.zalsavo.faar.protocol.content.ContentDescriptor;

/**
 * What was delivered for one campaign: the descriptor, the place event that last delivered it and
 * how often it has been delivered.
 */
public class ContentRecord {

    private ContentDescriptor contentDescriptor;
    /**
     * ContentRecordComparator reads a null here as Long.MIN_VALUE.
     */
    private Long eventTime;
    private Long organizationId;
    private Long placeId;
    /**
     * Null until set, so callers that unbox it to an int must handle the unset case first.
     */
    private Integer displayCount;

    public ContentDescriptor getContentDescriptor() {
        return contentDescriptor;
    }

    public void setContentDescriptor(ContentDescriptor contentDescriptor) {
        this.contentDescriptor = contentDescriptor;
    }

    public Long getEventTime() {
        return eventTime;
    }

    public void setEventTime(Long eventTime) {
        this.eventTime = eventTime;
    }

    public Long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public Long getPlaceId() {
        return placeId;
    }

    public void setPlaceId(Long placeId) {
        this.placeId = placeId;
    }

    public Integer getDisplayCount() {
        return displayCount;
    }

    public void setDisplayCount(Integer displayCount) {
        this.displayCount = displayCount;
    }
}
