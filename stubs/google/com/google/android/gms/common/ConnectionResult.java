// Stand-in for Google Play Services' ConnectionResult (old location API); not the library.
package com.google.android.gms.common;

/**
 * The outcome of connecting a stand-in client. SUCCESS is also what
 * {@link GooglePlayServicesUtil#isGooglePlayServicesAvailable} returns when the platform can serve.
 */
public final class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isSuccess() {
        return errorCode == SUCCESS;
    }
}
