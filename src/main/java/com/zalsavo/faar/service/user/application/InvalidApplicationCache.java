package com.zalsavo.faar.service.user.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * API keys the server refused, with the refusal, so registering with one again fails at once
 * without a request.
 */
public final class InvalidApplicationCache {

    private final SharedPreferences preferences;

    public InvalidApplicationCache(Context context) {
        this.preferences = context.getSharedPreferences("com.zalsavo.faar.cache.InvalidApplication", Context.MODE_PRIVATE);
    }

    public final void markInvalid(String apiKey, int code, String message) {
        preferences.edit().putInt(apiKey, code).putString(apiKey + ".message", message).commit();
    }

    public final boolean isInvalid(String apiKey) {
        return preferences.contains(apiKey);
    }

    public final int getCode(String apiKey) {
        return preferences.getInt(apiKey, 0);
    }

    public final String getMessage(String apiKey) {
        return preferences.getString(apiKey + ".message", null);
    }
}
