/*
 * Mutable holder of a user's profile: a creation time, a map from attribute key to
 * ProfileAttribute (each listing categories with likelihoods), and a CustomAttributes holder.
 */
package com.zalsavo.faar.protocol.profile;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's interest profile: its attributes by key, the app's custom attributes and its
 * creation time in milliseconds.
 */
public class Profile {

    private Long creationTime;
    /**
     * Starts empty, and getAttributes hands out this map itself, so callers can add keys directly.
     */
    private Map<String, ProfileAttribute> attributes = new HashMap<String, ProfileAttribute>();
    /**
     * Null until set, unlike the attribute map.
     */
    private CustomAttributes customAttributes;

    public Long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(Long creationTime) {
        this.creationTime = creationTime;
    }

    public Map<String, ProfileAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, ProfileAttribute> attributes) {
        this.attributes = attributes;
    }

    public CustomAttributes getCustomAttributes() {
        return customAttributes;
    }

    public void setCustomAttributes(CustomAttributes customAttributes) {
        this.customAttributes = customAttributes;
    }
}
