/*
 * Mutable bean for the OAuth authorization-code exchange. The code, the client credentials, the
 * grant type and the redirect URI are each set separately and are null until then.
 */
package com.drasano.gimbalproximity.core.service.protocol;

/**
 * Body of the OAuth token request that trades an authorization code for tokens.
 */
public class AuthTokenRequest {

    private String code;

    private String clientId;

    private String clientSecret;

    private String grantType;

    /**
     * In the standard OAuth authorization-code flow, the token endpoint rejects the exchange
     * unless this matches the redirect URI sent to the authorize endpoint.
     */
    private String redirectUri;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getGrantType() {
        return grantType;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }
}
