/*
 * Keeps two in-memory maps, one for values and one for the time each key was first put, so an
 * entry read through get disappears once 900 seconds have passed since that put. get checks the
 * timestamp first and deletes both entries when the timestamp is missing or expired. size and
 * getAll look only at the values map, so they still count entries that have expired but have not
 * been read.
 */
package com.drasano.gimbalproximity.core.cache;

import java.util.Date;
import java.util.List;

public final class ExpiringCache<T> implements Cache<T> {

    private int ttlSeconds = 900;
    private Cache<T> values = new MapCache<T>();
    private Cache<Date> timestamps = new MapCache<Date>();
    private Class<T> type;

    public ExpiringCache(Class<T> pType) {
        type = pType;
    }

    @Override
    public final void put(String pKey, T pValue) {
        values.put(pKey, pValue);
        timestamps.put(pKey, new Date());
    }

    /**
     * Replaces the value but keeps an existing timestamp, so updating never extends an entry's
     * life; an unknown key gets a fresh put.
     */
    public final void updateValue(String pKey, T pValue) {
        Date timestamp = timestamps.get(pKey, Date.class);
        if (timestamp != null) {
            values.put(pKey, pValue);
        } else {
            put(pKey, pValue);
        }
    }

    @Override
    public final void remove(String pKey) {
        values.remove(pKey);
        timestamps.remove(pKey);
    }

    @Override
    public final void clear() {
        values.clear();
        timestamps.clear();
    }

    @Override
    public final int size() {
        return values.size();
    }

    @Override
    public final T get(String pKey, Class<T> pType) {
        Date timestamp = timestamps.get(pKey, Date.class);
        boolean remove = true;
        if (timestamp != null) {
            Date now = new Date();
            if (!isExpired(now, timestamp)) {
                remove = false;
            }
        }
        if (remove) {
            timestamps.remove(pKey);
            values.remove(pKey);
            return null;
        }
        // pType is ignored here; the class given to the constructor is used instead.
        return values.get(pKey, type);
    }

    @Override
    public final List<T> getAll(Class<T> pType) {
        return values.getAll(type);
    }

    private boolean isExpired(Date now, Date timestamp) {
        // Elapsed time is counted in whole seconds: put at t and read at t+899.9s gives 899 and
        // survives, while t+900s expires. A ttl of zero or less, or a clock earlier than the
        // timestamp, means no expiry.
        return (ttlSeconds > 0) && (timestamp != null) && (now.after(timestamp)) && ((now.getTime() - timestamp.getTime()) / 1000 >= ttlSeconds);
    }

}
