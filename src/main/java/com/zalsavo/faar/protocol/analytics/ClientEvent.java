/*
 * Mutable analytics record: an event type, a timestamp kept as a string, a time zone offset, a
 * user id, a latitude and longitude kept as strings, and a string-to-string attribute map. The
 * type and the attribute keys are plain strings, so values from the EventType and AttributeType
 * enums have to be turned into names by the caller.
 */
package com.zalsavo.faar.protocol.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * An analytics event as logged to the server: its type, time, user, place and attributes.
 */
public class ClientEvent {

    private String type;
    private String timestamp;
    /**
     * A primitive int, so an event whose offset is never set reports 0, which cannot be told apart
     * from a real zero offset.
     */
    private int timeZoneOffset;
    private String userId;
    /**
     * Coordinates are kept as text, so their format is whatever the caller writes in.
     */
    private String latitude;
    private String longitude;
    /**
     * Starts as an empty map, and getAttributes returns this map itself, so callers can put
     * attributes in directly; setAttributes replaces it.
     */
    private Map<String, String> attributes = new HashMap<String, String>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getTimeZoneOffset() {
        return timeZoneOffset;
    }

    public void setTimeZoneOffset(int timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }
}
