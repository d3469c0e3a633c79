/*
 * Holds a content item's string attributes in one mutable map. Callers fill it through
 * addStringAttribute and read it back through getAttributes.
 */
package com.dorrizo.usercontext.protocol;

import java.util.HashMap;
import java.util.Map;

/**
 * String attributes attached to a piece of content.
 */
public class ContentAttributes {

    private final Map<String, String> attributes = new HashMap<String, String>();

    public void addStringAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public Map<String, String> getAttributes() {
        // Returns the field itself, so any change the caller makes shows up here.
        return attributes;
    }
}
