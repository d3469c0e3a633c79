/*
 * Pairs one content descriptor with its delivery record. All three fields are nullable objects, so
 * a count or time that was never set reads as null, not zero.
 */
package com.dorrizo.usercontext.protocol;

/**
 * How often a piece of content reached the user, and when it last did (epoch milliseconds).
 */
public class ContentDescriptorHistory {

    private ContentDescriptor contentDescriptor;
    /**
     * A null count throws NullPointerException when unboxed into an int.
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
