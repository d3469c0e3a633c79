package com.zalsavo.faar.service.util;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Listeners held strongly, each once. Iteration walks a snapshot, so listeners may be added or
 * removed while others are being notified. Subclasses that are a ListenerRegistry get its
 * addListener from here.
 */
public class ListenerSet<T> implements Iterable<T> {

    private final CopyOnWriteArraySet<T> listeners = new CopyOnWriteArraySet<T>();

    @SuppressWarnings("unchecked")
    public void addListener(Object listener) {
        listeners.add((T) listener);
    }

    public void removeListener(T listener) {
        listeners.remove(listener);
    }

    @Override
    public final Iterator<T> iterator() {
        return listeners.iterator();
    }
}
