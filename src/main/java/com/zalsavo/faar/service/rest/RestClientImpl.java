/*
 * Turns each call into one RestTemplate exchange through the private exchange helper, which stamps
 * the User-Agent and returns the decoded body; post and delete pass no response type and discard
 * the result.
 */
package com.zalsavo.faar.service.rest;

import com.zalsavo.faar.service.rest.privateapi.RestClient;
import com.zalsavo.faar.service.rest.privateapi.UserAgentBuilder;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

/**
 * RestClient on a RestTemplate; every request carries the SDK's User-Agent.
 */
public final class RestClientImpl implements RestClient {

    private final RestTemplate restTemplate;
    private final UserAgentBuilder userAgentBuilder;

    public RestClientImpl(RestTemplate restTemplate, UserAgentBuilder userAgentBuilder) {
        this.restTemplate = restTemplate;
        this.userAgentBuilder = userAgentBuilder;
    }

    @Override
    public final <T> T getForObject(final String url, final Class<T> responseType) {
        return exchange(url, HttpMethod.GET, null, new HttpHeaders(), responseType);
    }

    @Override
    public final <T> T getWithHeaders(final String url, final Class<T> responseType, HttpHeaders httpHeaders) {
        // The caller's HttpHeaders object is itself changed: exchange sets User-Agent on it,
        // replacing any value the caller put there.
        return exchange(url, HttpMethod.GET, null, httpHeaders, responseType);
    }

    @Override
    public final <T> T postForObject(final String url, final Object request, final Class<T> responseType) {
        return exchange(url, HttpMethod.POST, request, new HttpHeaders(), responseType);
    }

    @Override
    public final void post(String url, Object request) {
        exchange(url, HttpMethod.POST, request, new HttpHeaders(), null);
    }

    @Override
    public final void delete(String url) {
        exchange(url, HttpMethod.DELETE, null, new HttpHeaders(), null);
    }

    /**
     * A null responseType reads no body and returns null.
     */
    private <T> T exchange(String url, HttpMethod method, Object body, HttpHeaders headers, Class<T> responseType) {
        // The agent is rebuilt for each request, so a later time zone change or a newly present
        // user shows up in the next call.
        headers.set("User-Agent", userAgentBuilder.getUserAgent());
        // Errors from RestTemplate, such as its HTTP status exceptions, pass to the caller
        // uncaught.
        return restTemplate.exchange(url, method, new HttpEntity<Object>(body, headers), responseType).getBody();
    }
}
