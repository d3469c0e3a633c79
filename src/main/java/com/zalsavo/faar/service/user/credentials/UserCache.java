/*
 * Holds at most one user under a single key: storeUser overwrites it, clearUser removes it, and
 * getUser parses the JSON again on each call. A stored value that no longer parses reads as null,
 * the same as no user, but stays stored until replaced or cleared. None of the methods lock, and
 * commit writes each change synchronously.
 */
package com.zalsavo.faar.service.user.credentials;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalsavo.faar.json.JsonMapper;
import com.zalsavo.faar.json.ProtocolMapperFactory;
import com.zalsavo.faar.protocol.User;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the current user, as JSON in the app's preferences, across restarts.
 */
public final class UserCache {

    private static final Logger log = LoggerFactory.getLogger(UserCache.class);
    private static final String USER = "USER";

    private final SharedPreferences preferences;
    private final JsonMapper mapper = ProtocolMapperFactory.create();

    public UserCache(Context context) {
        this.preferences = context.getSharedPreferences("com.zalsavo.faar.cache.User", Context.MODE_PRIVATE);
    }

    /**
     * Null when no user is stored or the stored one cannot be read.
     */
    public final User getUser() {
        String json = preferences.getString(USER, null);
        if (json == null) {
            return null;
        }
        try {
            return mapper.readValue(User.class, json);
        } catch (Exception e) {
            log.error("Stored user unreadable", e);
            return null;
        }
    }

    public final void storeUser(User user) {
        try {
            // If serializing fails, the previous user stays stored and the failure is only logged.
            preferences.edit().putString(USER, mapper.writeValueAsString(user)).commit();
        } catch (Exception e) {
            log.error("User not stored", e);
        }
    }

    public final void clearUser() {
        preferences.edit().remove(USER).commit();
    }
}
