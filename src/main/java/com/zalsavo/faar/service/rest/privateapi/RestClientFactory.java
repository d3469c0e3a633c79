/*
 * Supplies RestClient instances to callers without exposing how they are built.
 */
package com.zalsavo.faar.service.rest.privateapi;

public interface RestClientFactory {
    RestClient getRestClient();
}
