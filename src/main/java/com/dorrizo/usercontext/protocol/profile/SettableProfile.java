package com.dorrizo.usercontext.protocol.profile;

/**
 * A Profile that the SDK fills in.
 */
public class SettableProfile extends Profile {

    public void setCreationTime(Long creationTime) {
        this.creationTime = creationTime;
    }

    /**
     * Stored under the attribute's key; a later attribute with the same key replaces it.
     */
    public void addAttribute(ProfileAttribute attribute) {
        attributes.put(attribute.getKey(), attribute);
    }

    public void setCustomAttributes(CustomAttributes customAttributes) {
        this.customAttributes = customAttributes;
    }
}
