package com.ralrelix.common.lifecycle;

/**
 * Told when the application comes to the foreground and when it goes to the background.
 */
public interface AppStateListener {

    void onForeground();

    void onBackground();
}
