package com.zalsavo.faar.service.user.application;

/**
 * Where the app stands for the current user.
 */
public enum ApplicationStatus {
    /** No user is stored. */
    USER_DOES_NOT_EXIST,
    /** A user is stored, but this app is not registered for it. */
    USER_NOT_REGISTERED,
    /** Registered, and the user allows the app. */
    ENABLED,
    /** Registered, but the user's permission is withdrawn. */
    DISABLED
}
