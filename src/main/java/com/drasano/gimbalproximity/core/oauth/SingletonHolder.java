/*
 * Keeps one lazily created holder per process whose single callback field other code sets and
 * reads through the getter and setter.
 */
package com.drasano.gimbalproximity.core.oauth;

import com.drasano.gimbalproximity.core.oauth.callback.OAuthCallback;

/**
 * Holds the callback that the authorization page reports to.
 */
public final class SingletonHolder {
    private static SingletonHolder instance;
    private OAuthCallback callback;
    public static SingletonHolder getInstance() {
        // This first check takes no lock; createInstance repeats it under the class lock, so
        // threads that race past it together still create only one instance.
        if (instance == null) {
            SingletonHolder.createInstance();
        }
        return instance;
    }
    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new SingletonHolder();
        }
    }

    public final OAuthCallback getCallback() {
        return callback;
    }

    public final void setCallback(OAuthCallback pCallback) {
        callback = pCallback;
    }
}
