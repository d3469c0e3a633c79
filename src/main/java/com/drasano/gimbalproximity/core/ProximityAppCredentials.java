package com.drasano.gimbalproximity.core;

import com.ralrelix.proximity.ProximityAppInfo;
import com.ralrelix.proximity.impl.AppInfoImpl;

/**
 * Holds the receiver id and auth token. createAppInfo passes only the receiver id to AppInfoImpl and
 * never the token.
 */
public final class ProximityAppCredentials {

    private String receiverId;
    private String authToken;

    public String getReceiverId() {
        return receiverId;
    }

    public String getAuthToken() {
        return authToken;
    }
    
    public ProximityAppCredentials(String receiverId, String authToken) {
        this.receiverId = receiverId;
        this.authToken = authToken;
    }

    public ProximityAppInfo createAppInfo() {
        return new AppInfoImpl(this.receiverId);
    }
}
