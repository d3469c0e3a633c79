/*
 * Implements the proximity operations by forwarding each one to SessionManager.getInstance().
 * configure and setListener first check their arguments through DirectConnectorEnabler. stop,
 * initialize and getAppInfo pass straight through without checks. getAppInfo builds its result
 * from credentials that the session creates.
 */
package com.drasano.gimbalproximity.core;

import android.app.Application;
import android.content.Context;

import com.ralrelix.proximity.ProximityAppInfo;
import com.ralrelix.proximity.ProximityListener;
import com.drasano.gimbalproximity.core.session.SessionManager;
import com.dorrizo.usercontext.connector.DirectConnectorEnabler;

public final class ProximityServiceImpl implements ProximityApi {

    @Override
    public void configure(Context appContext, String appId,
            String appSecret) {
        // The checks run in the order context, id, secret, and the session is initialized only
        // after all three have returned.
        DirectConnectorEnabler.notNull(appContext, "Application Context cannot be null");
        DirectConnectorEnabler.hasText(appId, "Application ID cannot be empty");
        DirectConnectorEnabler.hasText(appSecret, "Application Secret cannot be empty");
        SessionManager.getInstance().initialize(appContext, appId, appSecret);
    }
    
    @Override
    public void setListener(ProximityListener callback) {
        DirectConnectorEnabler.notNull(callback, "ProximityServiceCallback cannot be null");
        SessionManager.getInstance().connect(callback);
    }

    @Override
    public void stop() {
        SessionManager.getInstance().bindGimbalService();
    }
    
    @Override
    public void initialize(Application application) {
        SessionManager.getInstance().registerLifecycleCallbacks(application);
    }
    
    /**
     * Builds a new credentials object from the session on every call. Only the receiver id reaches
     * the returned info.
     */
    @Override
    public ProximityAppInfo getAppInfo() {
        ProximityAppCredentials credentials = SessionManager.getInstance().createCredentials();
        return credentials.createAppInfo();
    }
}
