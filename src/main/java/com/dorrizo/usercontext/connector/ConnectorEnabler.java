/*
 * Strategy that ContextConnector.enable chooses from according to the user application status: one
 * method per status, each given the caller's callback and an activity for any UI.
 */
package com.dorrizo.usercontext.connector;

import android.app.Activity;

import com.dorrizo.usercontext.Callback;

public interface ConnectorEnabler {
    void registerAndEnable( Callback<Void> callback, final Activity activity );

    void enableRegistered( Callback<Void> callback, final Activity activity );

    void keepEnabled( Callback<Void> callback, final Activity activity );

    void keepDisabled( Callback<Void> callback, final Activity activity );
}
