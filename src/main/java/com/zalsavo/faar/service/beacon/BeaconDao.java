/*
 * Persists PrivatePlace objects in a KeyValueStore, keyed by the decimal string of their id, and
 * hands out new ids from a LongValueStore counter. Every method is synchronized on the DAO, so id
 * allocation never interleaves with reads or writes.
 */
package com.zalsavo.faar.service.beacon;

import android.content.Context;

import com.zalsavo.faar.protocol.PrivatePlace;
import com.zalsavo.faar.service.cache.privateapi.KeyValueStore;
import com.zalsavo.faar.service.cache.privateapi.LongValueStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's private places, kept by place id.
 */
public final class BeaconDao {

    private static final String LAST_ID = "PRIVATE_PLACE_LAST_ID";

    private final KeyValueStore<PrivatePlace> store;
    private final LongValueStore lastId;

    public BeaconDao(Context context) {
        store = new KeyValueStore<PrivatePlace>(context, "com.zalsavo.faar.cache.PrivatePlace", PrivatePlace.class);
        lastId = new LongValueStore(context);
    }

    public synchronized void putPlace(PrivatePlace place) {
        store.put(String.valueOf(place.getId()), place);
    }

    public synchronized PrivatePlace getPlace(Long placeId) {
        // A null id returns null without touching the store.
        return placeId == null ? null : store.get(String.valueOf(placeId));
    }

    public synchronized List<PrivatePlace> getPlaces() {
        // Copied into a new list, so callers can change the returned list without affecting what
        // is stored.
        return new ArrayList<PrivatePlace>(store.getAll());
    }

    public synchronized void removePlace(Long placeId) {
        store.remove(String.valueOf(placeId));
    }

    /**
     * One more than the highest id kept or given before, starting at 1: an id is never given twice.
     */
    public synchronized long nextId() {
        // Example: a saved last id of 3 and stored places 2 and 5 give a max of 5, so 6 is saved
        // and returned. With nothing saved and no places, the result is 1. Because the counter is
        // saved, the id of a removed place is still not handed out again.
        Long last = lastId.get(LAST_ID);
        long max = last == null ? 0 : last;
        for (PrivatePlace place : store.getAll()) {
            max = Math.max(max, place.getId());
        }
        lastId.put(LAST_ID, max + 1);
        return max + 1;
    }
}
