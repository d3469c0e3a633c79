/*
 * Runtime exception whose code and message come from
 * ProximityError.PROXIMITY_API_LEVEL_NOT_SUPPORTED; ApiLevelChecker throws it when the platform is
 * too old.
 */
package com.drasano.gimbalproximity.core.error;

import com.ralrelix.proximity.ProximityError;

/**
 * Thrown when apps run on unsupported platforms
 */
public final class ApiLevelNotSupportedException extends ProximityRuntimeException {

    public ApiLevelNotSupportedException() {
        super(ProximityError.PROXIMITY_API_LEVEL_NOT_SUPPORTED.getCode(),
                ProximityError.PROXIMITY_API_LEVEL_NOT_SUPPORTED.getMessage());
    }
}
