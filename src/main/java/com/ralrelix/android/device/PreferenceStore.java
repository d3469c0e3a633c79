package com.ralrelix.android.device;

import android.content.SharedPreferences;

/**
 * Shared preferences that hold the jobs' state (the start of the last run) under each job's name.
 */
public class PreferenceStore {

    private final SharedPreferences preferences;

    public PreferenceStore(SharedPreferences pPreferences) {
        preferences = pPreferences;
    }

    public final long getLong(String pKey, long pDefault) {
        return preferences.getLong(pKey, pDefault);
    }

    public final void putLong(String pKey, long pValue) {
        preferences.edit().putLong(pKey, pValue).commit();
    }

    /**
     * Forgets every job's state, so each job starts over as if it had never run.
     */
    public final void clear() {
        preferences.edit().clear().commit();
    }
}
