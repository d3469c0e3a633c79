package com.drasano.gimbalproximity.core.oauth.callback;

import com.drasano.gimbalproximity.core.oauth.OAuthResult;

/**
 * Receives the result of the OAuth authorization step.
 */
public interface OAuthCallback {

    /**
     * @param authCode the authorization code returned on the redirect, or null if none came
     */
    void onCallback(String authCode);

    void onFailure(OAuthResult result);
}
