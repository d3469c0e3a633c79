/*
 * Bean filled from the server's answer to receiver registration and delivered to the register
 * callback. toString prints both fields, with "null" for any unset one, so logging it shows the
 * callback URL.
 */
package com.drasano.gimbalproximity.core.service.protocol;

/**
 * The registered receiver: its UUID and the OAuth callback URL.
 */
public class RegisterResponse {

    private String uuid;

    private String callbackUrl;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    @Override
    public String toString() {
        return String.format("RegisterResponse [uuid=%s, callbackUrl=%s]", uuid, callbackUrl);
    }
}
