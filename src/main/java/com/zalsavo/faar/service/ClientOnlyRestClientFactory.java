package com.zalsavo.faar.service;

import com.zalsavo.faar.service.rest.privateapi.RestClient;
import com.zalsavo.faar.service.rest.privateapi.RestClientFactory;

/**
 * Client-only mode talks to no server: every client it gives is a NoopRestClient.
 */
public final class ClientOnlyRestClientFactory implements RestClientFactory {

    @Override
    public final RestClient getRestClient() {
        return new NoopRestClient();
    }
}
