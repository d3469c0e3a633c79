package com.drasano.gimbalproximity.core.oauth;

public final class SingletonHolder {
    private static SingletonHolder instance;
    public static SingletonHolder getInstance() {
        if (instance == null) {
            SingletonHolder.createInstance();
        }
        return instance;
    }
    /**
     * The second null check under the lock keeps concurrent first callers from creating two
     * instances.
     */
    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new SingletonHolder();
        }
    }
}
