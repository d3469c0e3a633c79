/*
 * Persists the set of entered place ids in a private SharedPreferences file as decimal strings,
 * converting in both directions; writes use commit, so they are on disk when the call returns.
 */
package com.zalsavo.faar.service.geofence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Registers the geofences the device is inside, so that an arrival is reported once and the
 * departure after it, also across restarts.
 */
public final class GeofenceApiClientRegistrar {

    private static final String PREFERENCES = "com.zalsavo.faar.geofence.Registrar";
    private static final String ENTERED = "ENTERED_GEOFENCES";

    private final SharedPreferences preferences;

    public GeofenceApiClientRegistrar(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public synchronized Set<Long> getEnteredPlaceIds() {
        Set<Long> ids = new HashSet<Long>();
        // A missing key gives an empty set; a fresh set is built from the stored one, so callers
        // may change the result freely.
        for (String id : preferences.getStringSet(ENTERED, new HashSet<String>())) {
            ids.add(Long.valueOf(id));
        }
        return ids;
    }

    public synchronized void setEnteredPlaceIds(Set<Long> placeIds) {
        Set<String> ids = new HashSet<String>();
        for (Long id : placeIds) {
            ids.add(String.valueOf(id));
        }
        preferences.edit().putStringSet(ENTERED, ids).commit();
    }

    /**
     * Removing the key makes getEnteredPlaceIds return an empty set.
     */
    public synchronized void clear() {
        preferences.edit().remove(ENTERED).commit();
    }
}
