package com.dorrizo.usercontext.protocol.profile;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's interest profile: attributes by key (e.g. "Interests", "Age"), its creation time in
 * epoch milliseconds and the application's custom attributes.
 */
public class Profile {

    protected Long creationTime;
    protected final Map<String, ProfileAttribute> attributes = new HashMap<String, ProfileAttribute>();
    protected CustomAttributes customAttributes;

    public Long getCreationTime() {
        return creationTime;
    }

    public Map<String, ProfileAttribute> getAttributes() {
        return attributes;
    }

    public CustomAttributes getCustomAttributes() {
        return customAttributes;
    }
}
