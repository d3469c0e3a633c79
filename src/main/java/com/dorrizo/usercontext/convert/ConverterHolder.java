package com.dorrizo.usercontext.convert;

/**
 * Holds no members, and the private constructor blocks instances.
 */
public final class ConverterHolder {

    private ConverterHolder() {
    }
}
