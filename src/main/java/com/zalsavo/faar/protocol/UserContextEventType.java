package com.zalsavo.faar.protocol;

/**
 * What triggered an event with content: a time trigger or a place.
 */
public enum UserContextEventType {
    TIME,
    PLACE
}
