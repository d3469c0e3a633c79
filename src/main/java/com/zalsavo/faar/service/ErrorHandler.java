/*
 * Spring response error handler. It asks a DefaultResponseErrorHandler whether a response is an
 * error, then reads the whole body and lets JsonDeserializer.readMessage pull out the server's
 * message. It throws HttpServerErrorException for statuses of 500 and up, and
 * HttpClientErrorException otherwise.
 */
package com.zalsavo.faar.service;

import com.zalsavo.faar.service.util.JsonDeserializer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.util.FileCopyUtils;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.ResponseErrorHandler;

/**
 * Decides like the given handler which responses are errors, and turns an error into an exception
 * whose status text is the server's own message, falling back to the HTTP reason phrase.
 */
public final class ErrorHandler implements ResponseErrorHandler {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final DefaultResponseErrorHandler errorDetector;
    private final JsonDeserializer deserializer;

    public ErrorHandler(DefaultResponseErrorHandler errorDetector, JsonDeserializer deserializer) {
        this.errorDetector = errorDetector;
        this.deserializer = deserializer;
    }

    @Override
    public final boolean hasError(ClientHttpResponse response) throws IOException {
        return errorDetector.hasError(response);
    }

    @Override
    public final void handleError(ClientHttpResponse response) throws IOException {
        HttpStatus status = response.getStatusCode();
        InputStream in = response.getBody();
        // A missing body stream is treated as an empty body, so readMessage still gets a string to
        // parse.
        byte[] body = in == null ? new byte[0] : FileCopyUtils.copyToByteArray(in);
        // The body is decoded as UTF-8 whatever charset the response declares.
        String message = deserializer.readMessage(new String(body, UTF8));
        // If readMessage finds nothing, the reason phrase is used instead; for example, a 404 gets
        // the status text "Not Found".
        if (message == null) {
            message = status.getReasonPhrase();
        }
        // Statuses of 500 and up become server errors, and every other error status, such as 404,
        // becomes a client error. Both exceptions carry the raw body bytes, so callers can still
        // read the body.
        if (status.value() >= 500) {
            throw new HttpServerErrorException(status, message, body, UTF8);
        }
        throw new HttpClientErrorException(status, message, body, UTF8);
    }
}
