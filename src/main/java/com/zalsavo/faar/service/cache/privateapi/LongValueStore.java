/*
 * Each put wraps the value in a new LongHolder and each get unwraps it. A store built with a
 * context uses one fixed store name, so every such instance shares the same keys.
 */
package com.zalsavo.faar.service.cache.privateapi;

import android.content.Context;

/**
 * Stores {@link Long} values under string keys in a key-value store.
 */
public final class LongValueStore {
    
    private final KeyValueStore<LongHolder> store;
    
    public LongValueStore(Context context) {
        store = new KeyValueStore<LongHolder>(context, "com.zalsavo.faar.cache.KeyValue", LongHolder.class);
    }

    public LongValueStore() {
        store = new KeyValueStore<LongHolder>();        
    }
    
    public final Long get(String key) {
        Long value = null;
        LongHolder longHolder = store.get(key);
        if (longHolder != null) {
            // Null comes back both when the key is absent and when a null was stored, so callers
            // cannot tell the two apart.
            value = longHolder.getValue();
        }
        return value;
    }
    
    public final void put(String key, Long value) {
        LongHolder longHolder = new LongHolder();
        longHolder.setValue(value);
        store.put(key, longHolder);
    }

    public final void remove(String key) {
        store.remove(key);
    }
}
