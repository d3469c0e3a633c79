/*
 * Wraps a KeyValueStore persisted under its own preferences name and keyed by the decimal place
 * id; places are stored without expiry and under the default entry limit.
 */
package com.zalsavo.faar.service.geofence;

import android.content.Context;

import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.service.cache.privateapi.KeyValueStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The organization places last fetched, kept by place id.
 */
public final class GeofenceDao {

    private final KeyValueStore<OrganizationPlace> store;

    public GeofenceDao(Context context) {
        store = new KeyValueStore<OrganizationPlace>(context, "com.zalsavo.faar.cache.Geofence", OrganizationPlace.class);
    }

    public synchronized void replacePlaces(List<OrganizationPlace> places) {
        // Clearing first drops places missing from the new list; for a repeated id the later place
        // wins.
        store.clear();
        for (OrganizationPlace place : places) {
            store.put(String.valueOf(place.getId()), place);
        }
    }

    public synchronized OrganizationPlace getPlace(Long placeId) {
        return placeId == null ? null : store.get(String.valueOf(placeId));
    }

    public synchronized List<OrganizationPlace> getPlaces() {
        // A copy of the stored values, in no set order.
        return new ArrayList<OrganizationPlace>(store.getAll());
    }

    public synchronized void clear() {
        store.clear();
    }
}
