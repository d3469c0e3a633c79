package com.zalsavo.faar.service.util.url;

import java.net.URI;

/**
 * Splits the base service URL into the parts the HTTP layer needs.
 */
public final class BaseUrlResolver {

    private final URI baseUri;

    public BaseUrlResolver(String baseServiceUrl) {
        this.baseUri = URI.create(baseServiceUrl);
    }

    /**
     * Scheme, host and port of the service, e.g. "http://127.0.0.1:8180".
     */
    public final String getBaseUrl() {
        return baseUri.getScheme() + "://" + baseUri.getRawAuthority();
    }

    /**
     * The host that authenticated requests go to, e.g. "127.0.0.1": the credentials of the shared
     * HTTP client are kept for this host.
     */
    public final String getSecureBaseUrl() {
        return baseUri.getHost();
    }
}
