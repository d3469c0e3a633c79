package com.drasano.gimbalproximity.core;

import com.ralrelix.proximity.ProximityAppInfo;
import com.ralrelix.proximity.impl.AppInfoImpl;

/**
 * Holds the app id and secret. createAppInfo passes only the id to AppInfoImpl and never the
 * secret.
 */
public final class ProximityAppCredentials {

    private String appId;
    private String appSecret;

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }
    
    public ProximityAppCredentials(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public ProximityAppInfo createAppInfo() {
        AppInfoImpl appInfo = new AppInfoImpl(this.appId);
        return appInfo;
    }
}
