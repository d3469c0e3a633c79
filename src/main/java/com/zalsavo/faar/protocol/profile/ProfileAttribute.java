/*
 * Holds one profile attribute's categories as a list of AttributeCategory entries, each a key with
 * a likelihood; the list starts empty.
 */
package com.zalsavo.faar.protocol.profile;

import java.util.ArrayList;
import java.util.List;

/**
 * A profile attribute: its categories with their likelihoods.
 */
public class ProfileAttribute {

    private List<AttributeCategory> attributeCategories = new ArrayList<AttributeCategory>();

    public List<AttributeCategory> getAttributeCategories() {
        return attributeCategories;
    }

    public void setAttributeCategories(List<AttributeCategory> attributeCategories) {
        this.attributeCategories = attributeCategories;
    }
}
