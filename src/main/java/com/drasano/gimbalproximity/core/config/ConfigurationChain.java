/*
 * Combines several configuration sources into one and tries them in the order they were added. A
 * lookup returns the first non-null value any source gives, and a refresh is passed on to every
 * source in turn. The first source added takes priority, so callers add the most specific source
 * first and the fallback last.
 */
package com.drasano.gimbalproximity.core.config;

import java.util.LinkedList;
import java.util.List;

import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.qualcomm.common.logging.TaggedLoggerFactory;

import org.springframework.util.CollectionUtils;

/**
 * Provides failover strategy for user, remote and default configurations
 */
public class ConfigurationChain implements ConfigurationSource {

    private static final TaggedLogger LOG = TaggedLoggerFactory.getLogger(ConfigurationChain.class.getSimpleName());

    private List<ConfigurationSource> configurations = new LinkedList<ConfigurationSource>();

    @Override
    public final void refresh() {
        if (!CollectionUtils.isEmpty(configurations)) {
            for (ConfigurationSource configuration : configurations) {
                configuration.refresh();
            }
        }
    }

    @Override
    public final <T> T get(String key, Class<T> clz) {
        if (!CollectionUtils.isEmpty(configurations)) {
            for (ConfigurationSource configuration : configurations) {
                try {
                    T value = configuration.get(key, clz);
                    if (value != null) {
                        return value;
                    }
                } catch (Exception e) {
                    // A source that throws is logged and skipped, so a later source can still
                    // supply the value.
                    LOG.errorWithCause("error occurred while reading configuration", e);
                }
            }
        }
        // Reached when the list is empty, or when every source returned null or threw.
        return null;
    }

    public final void addConfiguration(ConfigurationSource source) {
        configurations.add(source);
    }
}
