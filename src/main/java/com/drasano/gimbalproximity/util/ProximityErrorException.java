/*
 * Unchecked exception that carries only the message of a ProximityError, not the error object
 * itself.
 */
package com.drasano.gimbalproximity.util;

import com.ralrelix.proximity.ProximityError;

public final class ProximityErrorException extends RuntimeException {
    public ProximityErrorException(ProximityError proximityError) {
        super(proximityError.getMessage());
    }
}
