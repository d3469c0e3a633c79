package com.dorrizo.usercontext.protocol;

/**
 * Thrown when the permission a request needs is not granted; the error tells which one.
 */
public class NoPermissionException extends GimbalException {

    public NoPermissionException(ContextConnectorError error) {
        super(error);
    }
}
