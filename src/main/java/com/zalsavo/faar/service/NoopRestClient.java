package com.zalsavo.faar.service;

import com.zalsavo.faar.service.rest.privateapi.RestClient;

import org.springframework.http.HttpHeaders;

/**
 * RestClient for modes without a server: nothing is sent and every read returns null. A post
 * answers with what was posted when that is what the caller reads back (a user made on the device).
 */
public final class NoopRestClient implements RestClient {

    @Override
    public <T> T getForObject(String url, Class<T> responseType) {
        return null;
    }

    @Override
    public <T> T getWithHeaders(String url, Class<T> responseType, HttpHeaders httpHeaders) {
        return null;
    }

    @Override
    public <T> T postForObject(String url, Object request, Class<T> responseType) {
        return responseType.isInstance(request) ? responseType.cast(request) : null;
    }

    @Override
    public void post(String url, Object request) {
    }

    @Override
    public void delete(String url) {
    }
}
