/*
 * Pairs one ContentDescriptor with how many times it was delivered to the user and when it was
 * last delivered. Both figures are boxed and stay null until set.
 */
package com.zalsavo.faar.protocol.content;

/**
 * A content item delivered to the user: how often, and when last.
 */
public class ContentDescriptorHistory {

    private ContentDescriptor contentDescriptor;
    /**
     * An Integer rather than an int, so an unset count reads as null, not 0; callers that unbox it
     * must check for null first.
     */
    private Integer deliveredToUserCount;
    private Long lastDeliveryTime;

    public ContentDescriptor getContentDescriptor() {
        return contentDescriptor;
    }

    public void setContentDescriptor(ContentDescriptor contentDescriptor) {
        this.contentDescriptor = contentDescriptor;
    }

    public Integer getDeliveredToUserCount() {
        return deliveredToUserCount;
    }

    public void setDeliveredToUserCount(Integer deliveredToUserCount) {
        this.deliveredToUserCount = deliveredToUserCount;
    }

    public Long getLastDeliveryTime() {
        return lastDeliveryTime;
    }

    public void setLastDeliveryTime(Long lastDeliveryTime) {
        this.lastDeliveryTime = lastDeliveryTime;
    }
}
