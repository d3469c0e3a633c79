/*
 * Registers a user against the stored receiver. It reads the receiver UUID and auth token from a
 * CredentialStore built on the shared application context, then POSTs the RegisterUserRequest to
 * receivers/{uuid}/users?access_token={token} and returns the parsed response.
 */
package com.drasano.gimbalproximity.core.service.handlers;

import com.drasano.gimbalproximity.ResultCallback;
import com.drasano.gimbalproximity.core.state.ContextHolder;
import com.drasano.gimbalproximity.core.store.CredentialStore;
import com.drasano.gimbalproximity.core.service.protocol.RegisterUserRequest;
import com.drasano.gimbalproximity.core.service.protocol.RegisterUserResponse;

import java.util.HashMap;

import org.springframework.web.client.RestTemplate;

public final class RegisterUserHandler extends RequestHandler {

    @Override
    public final void execute(Object data, ResultCallback callback, RestTemplate template) {
        RegisterUserRequest registerRequest = (RegisterUserRequest) data;
        // The receiver UUID and token come from storage, not from the request object.
        CredentialStore credentialStore = new CredentialStore(ContextHolder.getInstance().getContext());
        String url = buildRegisterUserUrl(credentialStore.getUuid(),credentialStore.getAuthToken());

        RegisterUserResponse response = template
            .postForObject(url, registerRequest, RegisterUserResponse.class, new HashMap<String, Object>());

        callback.onSuccess(response);
    }
}
