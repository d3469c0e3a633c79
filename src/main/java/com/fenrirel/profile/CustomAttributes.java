package com.fenrirel.profile;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * String attributes that the app sets on the user's profile, in the order they were added.
 */
public class CustomAttributes {

    private final Map<String, String> attributes = new LinkedHashMap<String, String>();

    public void addStringAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key) {
        return attributes.get(key);
    }

    public Iterable<String> keys() {
        return attributes.keySet();
    }
}
