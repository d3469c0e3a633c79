/*
 * Reads app-supplied values from a cache named user.shared.preferences; refresh does nothing.
 */
package com.drasano.gimbalproximity.core.config;

import com.drasano.gimbalproximity.core.cache.SizeLimitedCache;

/**
 * Contains configuration values provided by SDK user
 */
public final class UserConfiguration implements ConfigurationSource {

    @Override
    public final void refresh() {
    }

    @Override
    public final <T> T get(String name, Class<T> clz) {
        return new SizeLimitedCache<T>("user.shared.preferences").get(name, clz);
    }

}
