package com.drasano.gimbalproximity.core.config;

/**
 * A source answers null when it has no value, which lets a chain fall through to the next source.
 */
public interface ConfigurationSource {

    /**
     * Refreshes current configuration if possible
     */
    void refresh();

    /**
     * Gets the parameter with the specified name as the given class
     */
    <T> T get(String name, Class<T> clz);
}
