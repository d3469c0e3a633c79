/*
 * Mutable bean carrying the app id and secret for receiver registration; RemoteProximityService
 * passes it unchanged to RegisterReceiverHandler along with the caller's callback.
 */
package com.drasano.gimbalproximity.core.service.protocol;

/**
 * Body of the receiver registration request.
 */
public class RegisterRequest {

    private String appId;

    private String appSecret;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }
}
