/*
 * Exchanges an AuthTokenRequest for a token by POSTing it to {base}oauth/token and handing the
 * parsed AuthTokenResponse to the callback.
 */
package com.drasano.gimbalproximity.core.service.handlers;

import com.drasano.gimbalproximity.ResultCallback;
import com.drasano.gimbalproximity.core.service.protocol.AuthTokenRequest;
import com.drasano.gimbalproximity.core.service.protocol.AuthTokenResponse;

import org.springframework.web.client.RestTemplate;

public final class AuthTokenHandler extends RequestHandler {

    @Override
    public final void execute(Object data, ResultCallback callback, RestTemplate template) {
        AuthTokenRequest request = (AuthTokenRequest) data;
        String url = buildOAuthUrl("token");
        // RestTemplate serializes the request as the body; a 4xx reply throws
        // HttpClientErrorException instead of returning.
        AuthTokenResponse response = template.postForObject(url, request, AuthTokenResponse.class);
        callback.onSuccess(response);
    }
}
