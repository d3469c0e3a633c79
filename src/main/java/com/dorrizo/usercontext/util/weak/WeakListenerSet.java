/*
 * Synchronized listener map with weakly held keys, so an entry goes once its key is otherwise
 * unreachable.
 */
package com.dorrizo.usercontext.util.weak;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public final class WeakListenerSet<T> implements Iterable<T> {

    private final Map<T, T> entries = new WeakHashMap<T, T>();

    public final synchronized void register(T key, T entry) {
        entries.put(key, entry);
    }

    public final synchronized void unregister(T key) {
        entries.remove(key);
    }

    @Override
    public final synchronized Iterator<T> iterator() {
        // The snapshot lets callers iterate while others register or unregister.
        return new ArrayList<T>(entries.values()).iterator();
    }
}
