package com.dorrizo.usercontext.protocol.profile;

import java.util.ArrayList;
import java.util.List;

/**
 * One profile attribute, e.g. "Gender", with its categories and their likelihoods.
 */
public class ProfileAttribute {

    private String key;
    private final List<AttributeCategory> attributeCategories = new ArrayList<AttributeCategory>();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void addCategory(AttributeCategory category) {
        attributeCategories.add(category);
    }

    /**
     * The list itself, so callers may sort it in place.
     */
    public List<AttributeCategory> getAttributeCategories() {
        return attributeCategories;
    }
}
