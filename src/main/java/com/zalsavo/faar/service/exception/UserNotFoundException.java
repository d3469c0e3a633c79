package com.zalsavo.faar.service.exception;

/**
 * Thrown when a user-scoped URL is asked for while no user with a server id is stored.
 */
public class UserNotFoundException extends RuntimeException {

    public UserNotFoundException() {
        super("No registered user");
    }
}
