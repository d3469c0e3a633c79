package com.dorrizo.usercontext.protocol;

/**
 * Base of the SDK's checked exceptions; carries the code and message of a ContextConnectorError.
 */
public class GimbalException extends Exception {

    private final int errorCode;

    public GimbalException(ContextConnectorError error) {
        super(error.getErrorMessage());
        this.errorCode = error.getErrorCode();
    }

    public final int getErrorCode() {
        return errorCode;
    }
}
