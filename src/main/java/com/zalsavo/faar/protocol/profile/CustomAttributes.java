package com.zalsavo.faar.protocol.profile;

import java.util.HashMap;
import java.util.Map;

/**
 * Attributes the app set on the profile, by key.
 */
public class CustomAttributes {

    private Map<String, Object> attributes = new HashMap<String, Object>();

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }
}
