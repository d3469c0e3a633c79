/*
 * Mutable key/value pair for a Place's attribute list; the value is an untyped Object, so readers
 * must check its type.
 */
package com.zalsavo.faar.protocol;

/**
 * One key and value of a place.
 */
public class PlaceAttribute {

    private String key;
    private Object value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
