package com.zalsavo.faar.service.profile.session;

/**
 * A session that is told when it starts or ends. Its permission is the session itself: granting
 * starts it and an active session permits profiling.
 */
public interface SessionListener extends UserSession {

    void onSessionChanged(boolean activated);

    boolean isSessionActive();

    @Override
    default Boolean isFilterEnabled() {
        return Boolean.valueOf(isSessionActive());
    }

    @Override
    default boolean hasProfilePermission() {
        return isSessionActive();
    }

    @Override
    default void updatePermission(boolean permitted) {
        onSessionChanged(permitted);
    }
}
