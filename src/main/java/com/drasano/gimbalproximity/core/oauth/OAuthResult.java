/*
 * Lists OAuth flow outcomes: success, cancellation, or a failure at the request-token,
 * authorization or access-token step.
 */
package com.drasano.gimbalproximity.core.oauth;

public enum OAuthResult {
    OAUTH_SUCCESS,
    OAUTH_CANCELLATION,
    OAUTH_REQUEST_TOKEN_ERROR,
    OAUTH_AUTHORIZATION_ERROR,
    OAUTH_ACCESS_TOKEN_ERROR
}
