/*
 * Fixed fallback values, held in a map that is filled when each instance is created; refresh does
 * nothing.
 */
package com.drasano.gimbalproximity.core.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains default values for configurable parameters
 */
public final class DefaultConfiguration implements ConfigurationSource {

    private Map<String, Object> defaults = new HashMap<String, Object>();

    {
        // 5 * 60 = 300, stored as an Integer; get returns it cast to T without checking it against
        // clz.
        defaults.put("proximity-sightings-upload-interval", 5 * 60);
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final <T> T get(String name, Class<T> clz) {
        Object value = defaults.get(name);
        if (value != null) {
            return (T) value;
        }
        return null;
    }
}
