/*
 * Wraps a mutable string map of content attributes; add puts one pair and replaces any value
 * already held under that key.
 */
package com.zalsavo.faar.protocol.content;

import java.util.HashMap;
import java.util.Map;

/**
 * Attributes of a content item, by key.
 */
public class ContentAttributes {

    /**
     * getAttributes returns this map itself, not a copy.
     */
    private Map<String, String> attributes = new HashMap<String, String>();

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public void add(String key, String value) {
        attributes.put(key, value);
    }
}
