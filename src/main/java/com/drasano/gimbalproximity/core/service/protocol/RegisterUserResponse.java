/*
 * Bean holding the identifier returned when a receiver's user is registered; toString prints it,
 * showing "null" while it is unset.
 */
package com.drasano.gimbalproximity.core.service.protocol;

/**
 * The registered user's identifier.
 */
public class RegisterUserResponse {

    private String identifier;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public String toString() {
        return String.format("RegisterUserResponse [identifier=%s]", identifier);
    }
}
