package com.drasano.gimbalproximity.core.service.protocol;

/**
 * Body of the request that registers the user of a receiver.
 */
public class RegisterUserRequest {

    private String receiverId;

    private String accessToken;

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
