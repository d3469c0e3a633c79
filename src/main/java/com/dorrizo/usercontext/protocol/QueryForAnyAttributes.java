package com.dorrizo.usercontext.protocol;

import java.util.HashMap;
import java.util.Map;

/**
 * Matches content that has any of the given attribute values.
 */
public class QueryForAnyAttributes extends Query {

    private final Map<String, String> searchAttributes = new HashMap<String, String>();

    public void addAttribute(String name, String value) {
        searchAttributes.put(name, value);
    }

    /**
     * Read by the content connector through reflection, so it stays out of the public API.
     */
    private Map<String, String> getSearchAttributes() {
        return searchAttributes;
    }
}
