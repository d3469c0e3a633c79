package com.drasano.gimbalproximity.core.error;

import com.ralrelix.proximity.ProximityError;

/**
 * Thrown when Bluetooth Low Energy is not supported on the device
 */
public final class BleNotSupportedException extends ProximityRuntimeException {

    /**
     * Code and message come from PROXIMITY_BLE_SUPPORT_NOT_AVAILABLE, the same for every instance.
     */
    public BleNotSupportedException() {
        super(ProximityError.PROXIMITY_BLE_SUPPORT_NOT_AVAILABLE.getCode(),
                ProximityError.PROXIMITY_BLE_SUPPORT_NOT_AVAILABLE.getMessage());
    }

}
