package com.dorrizo.usercontext.protocol;

/**
 * Thrown when the application is not enabled (subscribed) for the user.
 */
public class AppNotEnabledException extends GimbalException {

    public AppNotEnabledException() {
        super(ContextConnectorError.GIMBAL_NOT_ENABLED);
    }
}
