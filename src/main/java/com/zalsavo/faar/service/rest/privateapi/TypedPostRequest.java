/*
 * Posts a body through RestClient and returns the response converted to the caller's class, within
 * the BaseRestRequest flow.
 */
package com.zalsavo.faar.service.rest.privateapi;

import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.rest.BaseRestRequest;

import org.springframework.http.HttpHeaders;

public final class TypedPostRequest<T> extends BaseRestRequest<T> {

    private final RestClient api;

    public TypedPostRequest(RestClient api) {
        this.api = api;
    }

    public final void post(String url, Object request, Class<T> responseType, ServiceCallback<T> callback) {
        execute(url, request, responseType, callback);
    }

    @Override
    protected final T execute(String url, HttpHeaders requestHeaders, Object request, Class<T> response) {
        // Unlike PostRequest, this keeps the response body and deserializes it as the given type.
        return api.postForObject(url, request, response);
    }
}
