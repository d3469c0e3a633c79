/*
 * Wraps a possibly null Long so it can be stored as a KeyValueStore value.
 */
package com.zalsavo.faar.service.cache.privateapi;

public class LongHolder {

    private Long value;

    public final void setValue(Long value) {
        this.value = value;
    }

    public final Long getValue() {
        return value;
    }

}
