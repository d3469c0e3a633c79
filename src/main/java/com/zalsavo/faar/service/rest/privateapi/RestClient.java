/*
 * Lists the HTTP calls the request classes make: typed GET with or without extra headers, typed
 * POST, untyped POST and DELETE.
 */
package com.zalsavo.faar.service.rest.privateapi;

import org.springframework.http.HttpHeaders;

public interface RestClient {
    <T> T getForObject(final String url, final Class<T> responseType);

    <T> T getWithHeaders(final String url, final Class<T> responseType, HttpHeaders httpHeaders);

    <T> T postForObject(final String url, final Object request, final Class<T> responseType);

    void post(String url, Object request);

    void delete(String url);
}
