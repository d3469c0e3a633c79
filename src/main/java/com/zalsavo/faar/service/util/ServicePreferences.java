package com.zalsavo.faar.service.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The service switches kept across restarts: local location tracking, profiling and the push
 * sender id. In client-only mode, with no server to enable the app, tracking and profiling start
 * out switched on.
 */
public final class ServicePreferences {

    private static final String LOCATION_ENABLED = "LOCATION_ENABLED";
    private static final String PROFILING_REQUESTED = "PROFILING_REQUESTED";
    private static final String SENDER_ID = "SENDER_ID";

    private final SharedPreferences preferences;
    private final boolean clientOnly;

    public ServicePreferences(Context context, boolean clientOnly) {
        this.preferences = context.getSharedPreferences("com.zalsavo.faar.ServicePreferences", Context.MODE_PRIVATE);
        this.clientOnly = clientOnly;
    }

    public final void enableLocation() {
        preferences.edit().putBoolean(LOCATION_ENABLED, true).commit();
    }

    public final void disableLocation() {
        preferences.edit().putBoolean(LOCATION_ENABLED, false).commit();
    }

    public final boolean isLocationEnabled() {
        return preferences.getBoolean(LOCATION_ENABLED, clientOnly);
    }

    public final void enableProfiling() {
        preferences.edit().putBoolean(PROFILING_REQUESTED, true).commit();
    }

    public final void disableProfiling() {
        preferences.edit().putBoolean(PROFILING_REQUESTED, false).commit();
    }

    public final boolean isProfilingRequested() {
        return preferences.getBoolean(PROFILING_REQUESTED, clientOnly);
    }

    public final void setSenderId(String senderId) {
        preferences.edit().putString(SENDER_ID, senderId).commit();
    }

    /**
     * Null until a sender id is stored.
     */
    public final String getSenderId() {
        return preferences.getString(SENDER_ID, null);
    }
}
