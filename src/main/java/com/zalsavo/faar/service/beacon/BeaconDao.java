package com.zalsavo.faar.service.beacon;

import android.content.Context;

import com.zalsavo.faar.protocol.PrivatePlace;
import com.zalsavo.faar.service.cache.privateapi.KeyValueStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's private places, kept by place id.
 */
public final class BeaconDao {

    private final KeyValueStore<PrivatePlace> store;

    public BeaconDao(Context context) {
        store = new KeyValueStore<PrivatePlace>(context, "com.zalsavo.faar.cache.PrivatePlace", PrivatePlace.class);
    }

    public synchronized void putPlace(PrivatePlace place) {
        store.put(String.valueOf(place.getId()), place);
    }

    public synchronized PrivatePlace getPlace(Long placeId) {
        return placeId == null ? null : store.get(String.valueOf(placeId));
    }

    public synchronized List<PrivatePlace> getPlaces() {
        return new ArrayList<PrivatePlace>(store.getAll());
    }

    public synchronized void removePlace(Long placeId) {
        store.remove(String.valueOf(placeId));
    }

    /**
     * One more than the highest id kept, starting at 1.
     */
    public synchronized long nextId() {
        long max = 0;
        for (PrivatePlace place : store.getAll()) {
            max = Math.max(max, place.getId());
        }
        return max + 1;
    }
}
