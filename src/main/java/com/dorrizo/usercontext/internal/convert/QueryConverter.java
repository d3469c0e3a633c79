package com.dorrizo.usercontext.internal.convert;

/**
 * Has no members; ContentConnector creates one and converts queries itself.
 */
public final class QueryConverter {
}
