/*
 * Base for caches that delegate storage to a KeyValueStore, turning any key object into its string
 * form before each lookup or removal.
 */
package com.zalsavo.faar.service.cache.privateapi;

import android.content.Context;

import com.zalsavo.faar.plugin.PluginException;

import java.util.Collection;

public abstract class BaseCache<T> {

    private final KeyValueStore<T> store;

    public BaseCache() {
        store = new KeyValueStore<T>();
    }

    public BaseCache(Context context, String storeName, Class<T> type) {
        store = new KeyValueStore<T>(context, storeName, type);
    }

    public final T get(Object key) {
        T value = null;
        // A null key returns null without touching the store.
        if (key != null) {
            value = store.get(toKey(key));
        }

        return value;
    }
    
    public final void remove(Object key) {
        if (key != null) {
            store.remove(toKey(key));
        }
    }

    public final boolean isEmpty() {
        return store.isEmpty();
    }
    
    public final void clear() {
        store.clear();
    }
    
    public Collection<T> getAll() {
        return store.getAll();
    }
    
    protected final KeyValueStore<T> store() {
        return store;
    }
    
    /**
     * Keys whose toString values are equal address the same slot. A null key throws
     * PluginException, though get and remove never pass one.
     */
    protected String toKey(Object key) {
        if (key == null) {
            throw new PluginException();
        }
        return key.toString();
    }
}
