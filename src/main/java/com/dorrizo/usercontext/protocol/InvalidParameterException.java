package com.dorrizo.usercontext.protocol;

/**
 * Thrown when a request's arguments are missing or invalid.
 */
public class InvalidParameterException extends GimbalException {

    public InvalidParameterException(ContextConnectorError error) {
        super(error);
    }
}
