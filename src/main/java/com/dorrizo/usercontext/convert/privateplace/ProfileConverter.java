/*
 * Builds a usercontext Profile from a faar profile, with the creation time, the standard
 * attributes and their categories, and the custom attributes. Location attributes and
 * zero-likelihood categories are dropped. Only string custom values are accepted; any other value
 * aborts the whole conversion with UnsupportedOperationException.
 */
package com.dorrizo.usercontext.convert.privateplace;

import com.zalsavo.faar.protocol.profile.AttributeCategory;
import com.zalsavo.faar.protocol.profile.CustomAttributes;
import com.zalsavo.faar.protocol.profile.ProfileAttribute;
import com.dorrizo.usercontext.protocol.profile.Profile;
import com.dorrizo.usercontext.protocol.profile.SettableProfile;

import java.util.Map;

public final class ProfileConverter {

    /**
     * To profile.
     *
     * @param profile the profile
     * @return the profile
     */
    public static Profile toProfile(com.zalsavo.faar.protocol.profile.Profile profile) {
        SettableProfile usercontextProfile = new SettableProfile();
        usercontextProfile.setCreationTime(profile.getCreationTime());

        java.util.Map<String, ProfileAttribute> attributes = profile.getAttributes();

        // A null attribute map or key set is skipped, leaving the profile with no standard
        // attributes instead of failing.
        if (attributes != null) {
            java.util.Set<String> keys = attributes.keySet();
            if (keys != null) {
                for (String key : keys) {
                    // location attributes are not exposed in the profile
                    if (!key.contains("location.")) {
                        ProfileAttribute protocolAttribute = attributes.get(key);
                        com.dorrizo.usercontext.protocol.profile.ProfileAttribute usercontextAttribute
                                = new com.dorrizo.usercontext.protocol.profile.ProfileAttribute();
                        usercontextAttribute.setKey(key);
                        for (AttributeCategory category :
                                protocolAttribute.getAttributeCategories()) {
                            // Only categories with likelihood exactly zero are dropped. An
                            // attribute whose categories are all zero is still added below, with
                            // no categories.
                            if (category.getLikelihood() != 0) {
                                com.dorrizo.usercontext.protocol.profile.AttributeCategory usercontextCategory
                                        = new com.dorrizo.usercontext.protocol.profile.AttributeCategory();
                                usercontextCategory.setKey(category.getKey());
                                usercontextCategory.setLikelihood(category.getLikelihood());
                                usercontextAttribute.addCategory(usercontextCategory);
                            }
                        }
                        usercontextProfile.addAttribute(usercontextAttribute);
                    }
                }
            }
        }

        CustomAttributes customAttributes = profile.getCustomAttributes();
        com.dorrizo.usercontext.protocol.profile.CustomAttributes usercontextCustomAttributes;

        // A missing custom block stays null on the result instead of becoming an empty one, so
        // readers of the profile must allow for null.
        if (customAttributes == null) {
            usercontextCustomAttributes = null;
        } else {
            usercontextCustomAttributes =
                    new com.dorrizo.usercontext.protocol.profile.CustomAttributes();
            Map<String, Object> attrs = customAttributes.getAttributes();
            for (Map.Entry<String, Object> entry : attrs.entrySet()) {
                Object value = entry.getValue();
                // A null value is not a String, so it also throws, with the message "Unsupported
                // attribute type null". An Integer value gives "Unsupported attribute type class
                // java.lang.Integer".
                if (value instanceof String) {
                    usercontextCustomAttributes.addStringAttribute(entry.getKey(), (String) value);
                } else {
                    throw new UnsupportedOperationException("Unsupported attribute type "
                            + (value == null ? null : value.getClass()));
                }
            }
        }

        // Reached only when every custom value was a String, so the caller never receives a partly
        // converted custom block.
        usercontextProfile.setCustomAttributes(usercontextCustomAttributes);

        return usercontextProfile;
    }
}
