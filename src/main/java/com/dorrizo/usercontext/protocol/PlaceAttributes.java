/*
 * Wraps a place's named values in a copy made once by the constructor. No method here adds or
 * replaces entries afterwards.
 */
package com.dorrizo.usercontext.protocol;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Named values attached to a place. The map given is copied.
 */
public class PlaceAttributes {

    private final Map<String, Object> attributes;

    /**
     * Passing a null map makes the HashMap copy constructor throw NullPointerException.
     */
    public PlaceAttributes(Map<String, ?> attributes) {
        this.attributes = new HashMap<String, Object>(attributes);
    }

    public Set<String> keySet() {
        // This key set is a view backed by the copy, so removing a key through it removes the
        // attribute.
        return attributes.keySet();
    }

    public Object get(String key) {
        return attributes.get(key);
    }

    @Override
    public String toString() {
        return attributes.toString();
    }
}
