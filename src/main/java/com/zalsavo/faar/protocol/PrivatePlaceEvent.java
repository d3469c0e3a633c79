package com.zalsavo.faar.protocol;

/**
 * A place event at a private place.
 */
public class PrivatePlaceEvent extends PlaceEvent {
}
