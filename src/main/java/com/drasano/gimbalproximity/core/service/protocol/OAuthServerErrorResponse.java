/*
 * Mutable holder for an OAuth error reply. The error field carries the short error code and
 * errorDescription carries the readable detail.
 */
package com.drasano.gimbalproximity.core.service.protocol;

/**
 * Error body of the OAuth endpoints: {"error": ..., "error_description": ...}.
 */
public class OAuthServerErrorResponse {

    private String error;

    private String errorDescription;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }
}
