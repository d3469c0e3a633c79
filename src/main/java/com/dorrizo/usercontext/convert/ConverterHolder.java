package com.dorrizo.usercontext.convert;

/**
 * Holds no members. ServiceRegistry hands one to ContentService, which does not read it.
 */
public final class ConverterHolder {

    public ConverterHolder(byte pUnused) {
        this();
    }

    private ConverterHolder() {
    }
}
