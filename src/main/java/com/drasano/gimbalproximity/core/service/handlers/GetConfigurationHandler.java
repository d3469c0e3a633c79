/*
 * Downloads one version of a receiver's configuration with a GET on
 * receivers/{uuid}/configuration/{version} and passes the body to the callback.
 */
package com.drasano.gimbalproximity.core.service.handlers;

import com.drasano.gimbalproximity.ResultCallback;
import com.drasano.gimbalproximity.core.service.protocol.ProximityGetConfigurationRequest;
import com.drasano.gimbalproximity.core.service.protocol.ProximityGetConfigurationResponse;

import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

/**
 * Get configuration for specified receiver UUID and a specific version of the
 * configuration.
 */
public final class GetConfigurationHandler extends RequestHandler {

    @Override
    public final void execute(Object data, ResultCallback callback, RestTemplate template) {

        ProximityGetConfigurationRequest request = (ProximityGetConfigurationRequest) data;
        String url = buildConfigUrl(request.getReceiverUUID(), request.getVersion());
        ResponseEntity<ProximityGetConfigurationResponse> response = template.getForEntity(url,
                ProximityGetConfigurationResponse.class);

        ProximityGetConfigurationResponse configurationResponse = response.getBody();
        // The requested version is written onto the result; e.g. receiver r1, version 7 fetches
        // .../receivers/r1/configuration/7 and the response gets version 7.
        configurationResponse.setVersion(request.getVersion());
        callback.onSuccess(configurationResponse);
    }
}
