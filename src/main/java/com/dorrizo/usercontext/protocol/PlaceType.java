package com.dorrizo.usercontext.protocol;

/**
 * Kind of place a place event refers to; events carry the constant's name.
 */
public enum PlaceType {
    ORGANIZATION_PLACE,
    PRIVATE_PLACE
}
