/*
 * Fetches a receiver's current configuration version with a GET on receivers/{uuid}/configuration.
 * It passes the response body to the callback, tagged with the receiver UUID.
 */
package com.drasano.gimbalproximity.core.service.handlers;

import com.drasano.gimbalproximity.ResultCallback;
import com.drasano.gimbalproximity.core.service.protocol.ProximityConfigurationVersionRequest;
import com.drasano.gimbalproximity.core.service.protocol.ProximityGetConfiguratonVersionResponse;

import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

/**
 * Handles the proximity get version request.
 */
public final class ConfigVersionHandler extends RequestHandler {

    @Override
    public final void execute(final Object data, final ResultCallback callback, final RestTemplate template) {

        ProximityConfigurationVersionRequest request = (ProximityConfigurationVersionRequest) data;
        String url = buildConfigVersionUrl(request.getReceiverUUID());
        // getForEntity also keeps the status and headers, but only the body is used below.
        ResponseEntity<ProximityGetConfiguratonVersionResponse> response = template.getForEntity(url,
                ProximityGetConfiguratonVersionResponse.class);

        ProximityGetConfiguratonVersionResponse getConfigurationVersionResponse = response.getBody();
        // The server body is stamped with the receiver UUID from the request, so the callback can
        // match the version to its receiver; a missing body makes this line throw.
        getConfigurationVersionResponse.setReceiverUUID(request.getReceiverUUID());
        callback.onSuccess(getConfigurationVersionResponse);
    }
}
