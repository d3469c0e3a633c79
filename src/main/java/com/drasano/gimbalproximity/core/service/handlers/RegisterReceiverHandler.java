/*
 * Registers a receiver by POSTing the RegisterRequest to {base}api/mbr/v1/receivers and passing
 * the parsed RegisterResponse to the callback.
 */
package com.drasano.gimbalproximity.core.service.handlers;

import com.drasano.gimbalproximity.ResultCallback;
import com.drasano.gimbalproximity.core.service.protocol.RegisterRequest;
import com.drasano.gimbalproximity.core.service.protocol.RegisterResponse;

import java.util.HashMap;

import org.springframework.web.client.RestTemplate;

/**
 * Handles receiver registration.
 */
public final class RegisterReceiverHandler extends RequestHandler {
    
    @Override
    public final void execute(final Object data, final ResultCallback callback, final RestTemplate template) {
        RegisterRequest registerRequest = (RegisterRequest) data;
        String url = buildApiUrl("receivers");
        // The empty map means no URI template variables are expanded.
        RegisterResponse response = template
                .postForObject(url, registerRequest, RegisterResponse.class, new HashMap<String, Object>());
        callback.onSuccess(response);
    }
}
