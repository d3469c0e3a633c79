package com.zalsavo.faar.service.profile.session;

/**
 * The user's consent to profiling, as the interests screens and the content service see it.
 */
public interface UserSession {

    /**
     * Whether content searches may be filtered by the user's profile.
     */
    Boolean isFilterEnabled();

    boolean hasProfilePermission();

    /**
     * Grants or withdraws profiling.
     */
    void updatePermission(boolean permitted);
}
