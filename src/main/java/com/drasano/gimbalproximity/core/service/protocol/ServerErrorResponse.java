package com.drasano.gimbalproximity.core.service.protocol;

/**
 * Error body of the proximity server: {"error": {"code": ..., "reason": ...}}.
 */
public class ServerErrorResponse {

    private ServerError error;

    public ServerError getError() {
        return error;
    }

    public void setError(ServerError error) {
        this.error = error;
    }
}
