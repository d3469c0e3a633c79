package com.drasano.gimbalproximity.core.service.handlers;

import com.ralrelix.proximity.ProximityError;
import com.drasano.gimbalproximity.ResultCallback;

import org.springframework.web.client.RestTemplate;

/**
 * Handles the execution of proximity requests that require an Auth Token.
 * @param <T> type of {@code ProximityRequest}
 * @param <V> type of {@code ProximityResponse}
 */
public abstract class AuthenticatedHandler<T, V> extends RequestHandler<T, V> {

    protected String authToken;

    public AuthenticatedHandler(final String authToken) {
        this.authToken = authToken;
    }

    @Override
    public final void execute(final T data, final ResultCallback<V> callback, final RestTemplate template) {
        // A null or empty token fails fast with the authorization-required code and sends no
        // request. A whitespace-only token still passes.
        if (authToken == null || authToken.length() == 0) {
            callback.onError(ProximityError.PROXIMITY_REQUIRES_AUTHORIZATION.getCode(),
                    "AuthToken can not be null or empty");
            return;
        }

        handle(data, callback, template);
    }

    public abstract void handle(T data, ResultCallback<V> callback, RestTemplate template);
}
