package com.qualcomm.common.logging;

import com.drasano.gimbalproximity.core.log.TaggedLogger;

/**
 * Hands out the project's TaggedLogger for a tag, usually the caller's simple class name.
 */
public final class TaggedLoggerFactory {

    private TaggedLoggerFactory() {
    }

    public static TaggedLogger getLogger(String pTag) {
        return new TaggedLogger(pTag);
    }
}
