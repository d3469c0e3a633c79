package com.zalsavo.faar.protocol.analytics;

/**
 * Types of analytics events, grouped by area.
 */
public final class EventType {

    private EventType() {
    }

    public enum CONTENT {
        CONTENT_DELIVERED
    }

    public enum PLACE {
        PLACE_AT,
        PLACE_LEFT
    }
}
