/*
 * Wraps a DELETE through RestClient in the BaseRestRequest flow, and always yields null because a
 * delete returns no body.
 */
package com.zalsavo.faar.service.rest.privateapi;

import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.rest.BaseRestRequest;

import org.springframework.http.HttpHeaders;

public final class DeleteRequest extends BaseRestRequest {

    private final RestClient api;

    public DeleteRequest(RestClient api) {
        this.api = api;
    }

    /**
     * Passes the callback to the inherited execute overload; no headers, body or response class
     * are used.
     */
    public final void delete(String url, ServiceCallback<Void> callback) {
        execute(url, null, null, callback);
    }

    @Override
    protected final Object execute(String url, HttpHeaders requestHeaders, Object request, Class response) {
        api.delete(url);
        return null;
    }
}
