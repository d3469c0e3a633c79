/*
 * Guards calls that need a set-up service. It returns true when SetupState reports initialization;
 * otherwise it logs and throws ProximityNotInitializedException, so false is never returned.
 */
package com.drasano.gimbalproximity.core.validation;

import com.drasano.gimbalproximity.core.error.ProximityNotInitializedException;
import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.drasano.gimbalproximity.core.state.SetupState;
import com.qualcomm.common.logging.TaggedLoggerFactory;

/**
 * Checks ProximityService initialization
 */
public class ProximityServiceChecker {

    private static final TaggedLogger LOG = TaggedLoggerFactory.getLogger(ProximityServiceChecker.class.getSimpleName());

    public static boolean checkServiceInitialized() {
        boolean isInitialized = SetupState.isInitialized();

        if (!isInitialized) {
            LOG.error("Proximity service is not initialized");
            throw new ProximityNotInitializedException();
        }

        return isInitialized;
    }
}
