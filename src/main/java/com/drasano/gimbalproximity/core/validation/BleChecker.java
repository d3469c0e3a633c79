/*
 * Confirms the device reports the Bluetooth Low Energy system feature, after making sure the
 * context holder and its context exist. A missing holder or context raises
 * ProximityNotInitializedException, and a missing feature raises BleNotSupportedException, so a
 * call either returns true or throws.
 */
package com.drasano.gimbalproximity.core.validation;

import android.content.Context;
import android.content.pm.PackageManager;

import com.drasano.gimbalproximity.core.error.BleNotSupportedException;
import com.drasano.gimbalproximity.core.error.ProximityNotInitializedException;
import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.drasano.gimbalproximity.core.state.ContextHolder;
import com.qualcomm.common.logging.TaggedLoggerFactory;

/**
 * Validator for BLE
 */
public class BleChecker {

    private static final TaggedLogger LOG = TaggedLoggerFactory.getLogger(BleChecker.class.getSimpleName());

    public static boolean checkBleSupported() {
        ContextHolder contextHolder = ContextHolder.getInstance();
        // Checked before getContext is called on it, so a null holder gives the domain exception
        // rather than a NullPointerException.
        checkInitialized(contextHolder);

        Context context = contextHolder.getContext();
        checkInitialized(context);

        boolean success = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);

        if (!success) {
            LOG.error("BLE is not supported");
            throw new BleNotSupportedException();
        }

        return success;
    }

    private static void checkInitialized(Object item) {
        if (item == null) {
            LOG.error("Proximity is not initialized");
            throw new ProximityNotInitializedException();
        }
    }
}
