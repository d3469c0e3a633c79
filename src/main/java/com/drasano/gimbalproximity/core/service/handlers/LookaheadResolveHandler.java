/*
 * Resolves a sighting through the lookahead endpoint. When entered through
 * AuthenticatedHandler.execute, handle only runs after the token has been checked as non-empty.
 */
package com.drasano.gimbalproximity.core.service.handlers;

import com.drasano.gimbalproximity.ResultCallback;
import com.drasano.gimbalproximity.core.service.protocol.ResolveTransmittersRequest;
import com.drasano.gimbalproximity.core.service.protocol.ResolveTransmittersResponse;

import org.springframework.web.client.RestTemplate;

/**
 * Resolves a transmitter sighting through the lookahead resolve endpoint.
 */
public final class LookaheadResolveHandler extends AuthenticatedHandler {

    /**
     * The token goes into the inherited authToken field, which execute checks on every call.
     */
    public LookaheadResolveHandler(final String oauthToken) {
        super(oauthToken);
    }

    @Override
    public final void handle(final Object data, final ResultCallback callback, final RestTemplate template) {
        ResolveTransmittersRequest request = (ResolveTransmittersRequest) data;
        // The URL becomes
        // {base}api/mbr/v1/transmitters/resolve/{payload}/lookahead/24?access_token={token}&service_id={id}.
        String url = buildLookaheadResolveUrl(request.getSighting(), authToken);
        ResolveTransmittersResponse response = template.getForObject(url, ResolveTransmittersResponse.class);
        // Attaches the originating sighting so the callback can relate the result to it.
        response.setSighting(request.getSighting());
        callback.onSuccess(response);
    }
}
