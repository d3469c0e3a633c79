/*
 * Performs a typed GET through RestClient within the BaseRestRequest flow, returning the body
 * converted to the requested class.
 */
package com.zalsavo.faar.service.rest.privateapi;

import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.rest.BaseRestRequest;

import org.springframework.http.HttpHeaders;

public final class GetRequest<T> extends BaseRestRequest<T> {

    private final RestClient api;

    public GetRequest(RestClient api) {
        this.api = api;
    }

    public final void get(String url, Class<T> responseType, ServiceCallback<T> callback) {
        execute(url, null, responseType, callback);
    }

    @Override
    protected final T execute(String url, HttpHeaders requestHeaders, Object request, Class<T> response) {
        // With headers the call goes through getWithHeaders, otherwise through plain getForObject;
        // both return the body as the response class.
        return requestHeaders != null ?
                api.getWithHeaders(url, response, requestHeaders) :
                api.getForObject(url, response);
    }
}
