// Stand-in for Google Play Services' GooglePlayServicesClient (old location API); not the library.
package com.google.android.gms.common;

import android.os.Bundle;

/**
 * A client that connects asynchronously and reports through the two callback interfaces.
 */
public interface GooglePlayServicesClient {

    void connect();

    interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onDisconnected();
    }

    interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
