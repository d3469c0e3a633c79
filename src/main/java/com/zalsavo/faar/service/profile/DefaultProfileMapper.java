/*
 * Builds a Profile in two passes. First it groups the flat "attribute.category" counts by
 * attribute. Then, for each attribute, it turns every category's count into its share of that
 * attribute's total. Custom attributes are copied onto the profile only when there are some.
 */
package com.zalsavo.faar.service.profile;

import com.zalsavo.faar.protocol.profile.AttributeCategory;
import com.zalsavo.faar.protocol.profile.CustomAttributes;
import com.zalsavo.faar.protocol.profile.Profile;
import com.zalsavo.faar.protocol.profile.ProfileAttribute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the profile log into a profile. A logged target "attribute.category" (split at the last
 * dot) counts for that category; the likelihood of a category is its share of all counts of its
 * attribute.
 */
public class DefaultProfileMapper {

    public Profile toProfile(Map<String, Integer> counts, Map<String, String> customAttributes,
            long creationTime) {
        Map<String, Map<String, Integer>> byAttribute = new HashMap<String, Map<String, Integer>>();
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            // The last dot splits the key, so "a.b.c" gives attribute "a.b" and category "c". A
            // key without a dot gives -1, and substring(0, -1) throws
            // StringIndexOutOfBoundsException.
            int dot = count.getKey().lastIndexOf('.');
            String attribute = count.getKey().substring(0, dot);
            Map<String, Integer> categories = byAttribute.get(attribute);
            if (categories == null) {
                categories = new HashMap<String, Integer>();
                byAttribute.put(attribute, categories);
            }
            categories.put(count.getKey().substring(dot + 1), count.getValue());
        }

        Map<String, ProfileAttribute> attributes = new HashMap<String, ProfileAttribute>();
        for (Map.Entry<String, Map<String, Integer>> attribute : byAttribute.entrySet()) {
            // For example, age.adult=3 and age.teen=1 give a total of 4 for "age".
            int total = 0;
            for (Integer n : attribute.getValue().values()) {
                total += n;
            }
            List<AttributeCategory> categories = new ArrayList<AttributeCategory>();
            for (Map.Entry<String, Integer> category : attribute.getValue().entrySet()) {
                AttributeCategory attributeCategory = new AttributeCategory();
                attributeCategory.setKey(category.getKey());
                // The cast makes the division floating-point, so the example above gives 0.75 and
                // 0.25 instead of 0 and 0. If all counts of an attribute are zero, 0.0/0 gives
                // NaN.
                attributeCategory.setLikelihood((double) category.getValue() / total);
                categories.add(attributeCategory);
            }
            ProfileAttribute profileAttribute = new ProfileAttribute();
            profileAttribute.setAttributeCategories(categories);
            attributes.put(attribute.getKey(), profileAttribute);
        }

        Profile profile = new Profile();
        profile.setCreationTime(creationTime);
        profile.setAttributes(attributes);
        // customAttributes must not be null; when it is empty, the profile is left without custom
        // attributes.
        if (!customAttributes.isEmpty()) {
            CustomAttributes custom = new CustomAttributes();
            // Copied into a LinkedHashMap that keeps the iteration order of the given map.
            custom.setAttributes(new LinkedHashMap<String, Object>(customAttributes));
            profile.setCustomAttributes(custom);
        }
        return profile;
    }
}
