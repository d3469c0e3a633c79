/*
 * The two kinds of place event: arrival and departure.
 */
package com.zalsavo.faar.protocol;

public enum PlaceEventType {
    AT,
    LEFT
}
