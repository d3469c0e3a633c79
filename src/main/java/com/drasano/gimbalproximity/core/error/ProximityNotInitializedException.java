package com.drasano.gimbalproximity.core.error;

import com.ralrelix.proximity.ProximityError;

/**
 * Thrown when a proximity method is called without initializing proximity service
 */
public final class ProximityNotInitializedException extends ProximityRuntimeException {

    /**
     * Code and message come from PROXIMITY_APP_NOT_INITIALIZED, so every instance carries the same
     * values.
     */
    public ProximityNotInitializedException() {
        super(ProximityError.PROXIMITY_APP_NOT_INITIALIZED.getCode(),
                ProximityError.PROXIMITY_APP_NOT_INITIALIZED.getMessage());
    }
}
