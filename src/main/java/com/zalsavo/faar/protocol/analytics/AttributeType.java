package com.zalsavo.faar.protocol.analytics;

/**
 * Attribute keys of analytics events, grouped by area.
 */
public final class AttributeType {

    private AttributeType() {
    }

    public enum CONTENT {
        CONTENT_ID,
        TRIGGER_ID,
        TRIGGER_TYPE
    }

    public enum PLACE {
        PLACE_ID,
        ORGANIZATION_ID
    }

    public enum USER_CONTEXT {
        ORGANIZATION_ID,
        IDENTIFIER
    }
}
