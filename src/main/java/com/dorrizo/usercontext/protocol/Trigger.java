package com.dorrizo.usercontext.protocol;

/**
 * What made content reach the user.
 */
public final class Trigger {

    public enum TYPE {
        TIME,
        PLACE,
        QUERIED
    }

    private Trigger() {
    }
}
