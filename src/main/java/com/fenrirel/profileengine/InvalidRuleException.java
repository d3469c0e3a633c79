package com.fenrirel.profileengine;

/**
 * Thrown when a rules file cannot be read or holds a rule that cannot be parsed.
 */
public class InvalidRuleException extends Exception {

    public InvalidRuleException(String message) {
        super(message);
    }

    public InvalidRuleException(String message, Throwable cause) {
        super(message, cause);
    }
}
