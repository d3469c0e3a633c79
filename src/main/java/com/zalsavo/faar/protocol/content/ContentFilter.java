package com.zalsavo.faar.protocol.content;

import java.util.Map;

/**
 * Body of a content search: the attributes to match.
 */
public class ContentFilter {

    private Map<String, String> searchAttributes;

    public Map<String, String> getSearchAttributes() {
        return searchAttributes;
    }

    public void setSearchAttributes(Map<String, String> searchAttributes) {
        this.searchAttributes = searchAttributes;
    }
}
