/*
 * Holds the access and refresh tokens from the token exchange. Both are plain mutable strings and
 * start null.
 */
package com.drasano.gimbalproximity.core.service.protocol;

/**
 * Tokens returned by the OAuth token request.
 */
public class AuthTokenResponse {

    private String accessToken;

    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
