/*
 * Runtime exception carrying the code and message of ProximityError.PROXIMITY_BLUETOOTH_IS_OFF;
 * BluetoothChecker throws it when Bluetooth is missing or disabled.
 */
package com.drasano.gimbalproximity.core.error;

import com.ralrelix.proximity.ProximityError;

/**
 * Thrown when Bluetooth is not turned on
 */
public final class BluetoothOffException extends ProximityRuntimeException {

    public BluetoothOffException() {
        super(ProximityError.PROXIMITY_BLUETOOTH_IS_OFF.getCode(),
                ProximityError.PROXIMITY_BLUETOOTH_IS_OFF.getMessage());
    }
}
