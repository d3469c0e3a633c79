package com.zalsavo.faar.service.rest;

/**
 * Marker of the HTTP REST stack, which RestClientImpl and HttpUploader make up; building one has no
 * effect.
 */
public final class HttpRestClient {

    public HttpRestClient() {
    }

    public HttpRestClient(byte unused) {
    }
}
