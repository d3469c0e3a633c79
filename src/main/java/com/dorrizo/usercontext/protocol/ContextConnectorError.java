/*
 * Lists the status and error outcomes, each pairing a fixed numeric code with a message that
 * callers read through the getters. The codes are grouped by hundreds: 1000s for status, 1100s for
 * enable requests, 1200s for permissions, 1300s for bad input and 1400s for authentication, server
 * and network failures.
 */
package com.dorrizo.usercontext.protocol;

/**
 * Error and status codes reported to callbacks. The codes lie apart from the HTTP and service
 * codes (below 1000 and from 10000) that some requests pass through unchanged.
 */
public enum ContextConnectorError {

    ENABLED(1000, "User context is enabled"),
    DISABLED(1001, "User context is disabled"),
    NOT_REGISTERED_ERROR(1002, "User is not registered"),
    GIMBAL_NOT_ENABLED(1003, "User context is not enabled for this application"),

    ENABLE_REQUEST_CURRENTLY_IN_PROGRESS(1100, "An enable request is already in progress"),
    ENABLE_REQUEST_REQUEST_CANCELLED_BY_USER(1101, "The enable request was cancelled by the user"),

    NO_PERMISSION(1200, "Permission not granted"),
    NO_LOCATION_PERMISSION(1201, "Location permission not granted"),
    NO_PROFILE_PERMISSION(1202, "Profile permission not granted"),
    PROFILE_NOT_GENERATED(1203, "Profile has not been generated yet"),

    INVALID_ARGUMENTS(1300, "Invalid arguments"),
    INVALID_REQUEST(1301, "Invalid request"),
    INVALID_PLACE(1302, "Invalid place"),
    INVALID_PLACE_ID(1303, "Invalid place id"),
    NO_EVENTS_AVAILABLE(1304, "No events available"),

    AUTHENTICATION_FAILURE(1400, "Authentication failed"),
    SERVER_ERROR(1401, "Server error"),
    NETWORK_ERROR(1402, "Network error"),
    /**
     * Sits at the top of the 1400 group, which leaves room for new failure codes below it.
     */
    UNEXPECTED_CONTEXT_CONNECTOR_ERROR(1499, "Unexpected error");

    /**
     * Callers compare this int. Each constant needs its own value inside 1000 to 9999 so it never
     * collides with the pass-through codes.
     */
    private final int errorCode;
    private final String errorMessage;

    private ContextConnectorError(int errorCode, String errorMessage) {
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
