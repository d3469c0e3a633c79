/*
 * Unchecked base exception that carries a numeric error code alongside its message. The message is
 * also passed to RuntimeException, so getMessage and getErrorMessage agree.
 */
package com.drasano.gimbalproximity.core.error;

/**
 * Parent of the domain specific runtime exceptions of the SDK
 */
public class ProximityRuntimeException extends RuntimeException {

    private int errorCode;
    private String errorMessage;

    /**
     * Leaves the code at 0 and the message null.
     */
    public ProximityRuntimeException() {
    }

    public ProximityRuntimeException(final int errorCode, final String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }

}
