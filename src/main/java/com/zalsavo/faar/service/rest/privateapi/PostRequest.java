/*
 * Sends a POST with a body through RestClient inside the BaseRestRequest flow and discards any
 * response.
 */
package com.zalsavo.faar.service.rest.privateapi;

import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.rest.BaseRestRequest;

import org.springframework.http.HttpHeaders;

public final class PostRequest extends BaseRestRequest {

    private final RestClient api;

    public PostRequest(RestClient api) {
        this.api = api;
    }

    public final void post(String url, Object request, ServiceCallback<Void> callback) {
        execute(url, request, null, callback);
    }

    @Override
    protected final Object execute(String url, HttpHeaders requestHeaders, Object request, Class response) {
        // The response class is ignored; execute always returns null after the post.
        api.post(url, request);
        return null;
    }
}
