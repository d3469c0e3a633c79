package com.zalsavo.faar.service.exception;

/**
 * Thrown when a request needs the current user and there is none.
 */
public class UserNotFoundException extends RuntimeException {

    public UserNotFoundException(String message) {
        super(message);
    }
}
