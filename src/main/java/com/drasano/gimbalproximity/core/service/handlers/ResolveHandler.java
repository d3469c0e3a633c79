/*
 * Resolves a sighting with an auth token through the plain resolve endpoint. handle, reached after
 * AuthenticatedHandler.execute checks the token, GETs the URL with access_token and service_id and
 * returns the response with the sighting attached.
 */
package com.drasano.gimbalproximity.core.service.handlers;

import com.drasano.gimbalproximity.ResultCallback;
import com.drasano.gimbalproximity.core.service.protocol.ResolveTransmittersRequest;
import com.drasano.gimbalproximity.core.service.protocol.ResolveTransmittersResponse;

import org.springframework.web.client.RestTemplate;

/**
 * Resolves information about a single transmitter from the payload and service id.
 */
public final class ResolveHandler extends AuthenticatedHandler {

    /**
     * The token is only stored here; the non-empty check happens in execute on each call.
     */
    public ResolveHandler(String authToken) {
        super(authToken);
    }

    @Override
    public final void handle(final Object data, final ResultCallback callback, final RestTemplate template) {
        ResolveTransmittersRequest request = (ResolveTransmittersRequest) data;
        String url = buildResolveUrl(request.getSighting(), authToken);
        ResolveTransmittersResponse response = template.getForObject(url, ResolveTransmittersResponse.class);
        // The request's sighting is copied onto the response so the callback gets the pair
        // together.
        response.setSighting(request.getSighting());
        callback.onSuccess(response);
    }
}
