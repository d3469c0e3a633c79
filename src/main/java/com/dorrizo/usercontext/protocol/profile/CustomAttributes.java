/*
 * Insertion-ordered string map for application attributes. LinkedHashMap makes keys() iterate in
 * the order keys were first added.
 */
package com.dorrizo.usercontext.protocol.profile;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * String attributes the application stores in the user's profile.
 */
public class CustomAttributes {

    private final Map<String, String> attributes = new LinkedHashMap<String, String>();

    public void addStringAttribute(String key, String value) {
        // Putting a key that already exists replaces its value but keeps its original position.
        attributes.put(key, value);
    }

    public Iterable<String> keys() {
        return attributes.keySet();
    }

    public String getStringAttribute(String key) {
        return attributes.get(key);
    }
}
