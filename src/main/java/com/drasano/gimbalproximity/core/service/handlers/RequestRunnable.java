/*
 * Carries one handler call onto the executor thread and turns any exception from it into a
 * callback error. An HTTP 4xx failure gets its code and reason from the server's error body; any
 * other exception maps to the unknown-type code plus its message.
 */
package com.drasano.gimbalproximity.core.service.handlers;

import com.ralrelix.proximity.ProximityError;
import com.drasano.gimbalproximity.ResultCallback;
import com.drasano.gimbalproximity.core.service.protocol.ServerError;
import com.drasano.gimbalproximity.core.service.protocol.errors.CompositeErrorParser;

import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

final class RequestRunnable implements Runnable {

    private RequestHandler handler;
    private ResultCallback callback;
    private Object request;
    private RestTemplate restTemplate;

    RequestRunnable(final RequestHandler handler, final Object request, final ResultCallback callback, final RestTemplate template) {
        this.handler = handler;
        this.request = request;
        this.callback = callback;
        this.restTemplate = template;
    }

    @Override
    public final void run() {
        try {
            handler.execute(request, callback, restTemplate);
        } catch (Exception e) {
            // Defaults for every exception that is not an HTTP 4xx, such as a connection failure
            // or a null response body dereferenced by a handler.
            int errorCode = ProximityError.PROXIMITY_UNKNOWN_TYPE.getCode();
            String errorMessage = "Error is:" + e.getMessage();

            // HttpClientErrorException covers only 4xx replies; 5xx replies raise
            // HttpServerErrorException and keep the defaults.
            if (e instanceof HttpClientErrorException) {

                HttpClientErrorException httpClientErrorException = (HttpClientErrorException) e;
                CompositeErrorParser errorParser = new CompositeErrorParser();

                // The error body text is parsed into a ServerError whose code and reason replace
                // the defaults.
                ServerError err = errorParser.parse(httpClientErrorException.getResponseBodyAsString());
                errorCode = err.getCode();
                errorMessage = err.getReason();
            }

            RequestHandler.logger.debug("%s : %s", e.getClass().getSimpleName(), e.getMessage());
            // Called on the executor thread, so callbacks must not assume they run on the
            // requesting thread.
            callback.onError(errorCode, errorMessage);
        }
    }
}
