/*
 * Runs a blocking GET for a ResolveTransmittersRequest with no auth token and passes the parsed
 * ResolveTransmittersResponse to the callback. Any failure leaves execute as an exception, which
 * RequestRunnable turns into onError when the call runs through executeAsync.
 */
package com.drasano.gimbalproximity.core.service.handlers;

import com.drasano.gimbalproximity.ResultCallback;
import com.drasano.gimbalproximity.core.service.protocol.ResolveTransmittersRequest;
import com.drasano.gimbalproximity.core.service.protocol.ResolveTransmittersResponse;

import org.springframework.web.client.RestTemplate;

/**
 * Resolves a single transmitter from the payload and receiver UUID.
 */
public final class AnonymousResolveHandler extends RequestHandler {

    @Override
    public final void execute(final Object data, final ResultCallback callback, final RestTemplate template) {
        ResolveTransmittersRequest request = (ResolveTransmittersRequest) data;
        String url = buildAnonymousResolveUrl(request.getPayload(), request.getReceiverUuid());
        ResolveTransmittersResponse response = template.getForObject(url, ResolveTransmittersResponse.class);
        // The request's sighting is copied onto the response, so the callback receives the answer
        // paired with the sighting it resolves.
        response.setSighting(request.getSighting());
        callback.onSuccess(response);
    }
}
