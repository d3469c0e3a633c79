/*
 * Decorates another ProximityApi by running precondition checks before it forwards each call to
 * the delegate. configure, setListener and initialize turn an IllegalArgumentException, whether
 * thrown by a check or by the delegate, into a ProximityRuntimeException. That exception carries
 * the app-not-initialized error code and the original message. getAppInfo and stop let such
 * exceptions pass unchanged. A static sanitize helper strips a few characters from strings.
 */
package com.drasano.gimbalproximity.core;

import android.app.Application;
import android.content.Context;

import com.ralrelix.proximity.ProximityAppInfo;
import com.ralrelix.proximity.ProximityError;
import com.ralrelix.proximity.ProximityListener;
import com.drasano.gimbalproximity.core.error.ProximityRuntimeException;
import com.drasano.gimbalproximity.core.validation.ApiLevelChecker;
import com.drasano.gimbalproximity.core.validation.BleChecker;
import com.drasano.gimbalproximity.core.validation.BluetoothChecker;
import com.drasano.gimbalproximity.core.validation.ProximityServiceChecker;

/**
 * A wrapped instance of the Proximity Service.
 *
 * <p>Provides pre-flight checks for prior to the Service's call.</p>
 */
public final class ProximityServiceWrapper implements ProximityApi {

    private BleChecker bleChecker;
    private ApiLevelChecker apiLevelChecker;
    private ProximityApi delegate;


    public ProximityServiceWrapper(ProximityApi delegate) {
        // The BluetoothChecker and ProximityServiceChecker instances are discarded, because their
        // checks are invoked statically below.
        new BluetoothChecker();
        bleChecker = new BleChecker();
        apiLevelChecker = new ApiLevelChecker();
        new ProximityServiceChecker();
        this.delegate = delegate;
    }

    @Override
    public void configure(Context context, String applicationId, String applicationSecret) {
        try {
            apiLevelChecker.checkApiLevel();
            delegate.configure(context, applicationId, applicationSecret);
        } catch (IllegalArgumentException ex) {
            // Every IllegalArgumentException maps to the same error code, whatever its cause, for
            // example an empty application id rejected by the delegate.
            throw new ProximityRuntimeException(ProximityError.PROXIMITY_APP_NOT_INITIALIZED.getCode(), ex.getMessage());
        }
    }

    @Override
    public void setListener(ProximityListener proximityListener) {
        try {
            // The checks run in a fixed order: service initialized, Bluetooth enabled, API level,
            // then BLE support. The first one that throws stops the call before the delegate is
            // reached.
            ProximityServiceChecker.checkServiceInitialized();
            BluetoothChecker.checkBluetoothEnabled();
            apiLevelChecker.checkApiLevel();
            bleChecker.checkBleSupported();
            delegate.setListener(proximityListener);
        } catch (IllegalArgumentException ex) {
            throw new ProximityRuntimeException(ProximityError.PROXIMITY_APP_NOT_INITIALIZED.getCode(), ex.getMessage());
        }
    }

    @Override
    public ProximityAppInfo getAppInfo() {
        ProximityServiceChecker.checkServiceInitialized();
        return delegate.getAppInfo();
    }

    @Override
    public void stop() {
        // Unlike setListener, this path skips the Bluetooth-enabled check and wraps no exceptions.
        ProximityServiceChecker.checkServiceInitialized();
        apiLevelChecker.checkApiLevel();
        bleChecker.checkBleSupported();
        delegate.stop();
    }

    @Override
    public void initialize(Application application) {
        try {
            ProximityServiceChecker.checkServiceInitialized();
            delegate.initialize(application);
        } catch (IllegalArgumentException ex) {
            throw new ProximityRuntimeException(ProximityError.PROXIMITY_APP_NOT_INITIALIZED.getCode(), ex.getMessage());
        }
    }

    /**
     * Leaves bleChecker, apiLevelChecker and delegate null.
     */
    public ProximityServiceWrapper() {
    }

    /**
     * Removes every '<', '>', '-' and space, and returns null for null input. For example, "<ab-c
     * d>" becomes "abcd". replaceAll takes a regex, but none of these four characters is special
     * on its own.
     */
    public static String sanitize(String value) {
        String sanitized = null;
        if (value != null) {
            sanitized = value.replaceAll("<", "");
            sanitized = sanitized.replaceAll(">", "");
            sanitized = sanitized.replaceAll("-", "");
            sanitized = sanitized.replaceAll(" ", "");
        }
        return sanitized;
    }
}
