/*
 * Every write reads the whole list, changes it and writes the whole JSON array back; the methods
 * lock on the cache instance, so an add never interleaves with another add or a clear through the
 * same instance. An unreadable stored array reads as empty, and the next add then replaces it with
 * a one-element list.
 */
package com.zalsavo.faar.service.user.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalsavo.faar.json.JsonMapper;
import com.zalsavo.faar.json.ProtocolMapperFactory;
import com.zalsavo.faar.protocol.UserApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The user's registered applications, as a JSON array in the app's preferences. An application
 * stored again replaces the one with the same id.
 */
public final class UserApplicationCache {

    private static final Logger log = LoggerFactory.getLogger(UserApplicationCache.class);
    private static final String APPLICATIONS = "APPLICATIONS";

    private final SharedPreferences preferences;
    private final JsonMapper mapper = ProtocolMapperFactory.create();

    public UserApplicationCache(Context context) {
        this.preferences = context.getSharedPreferences("com.zalsavo.faar.cache.UserApplication", Context.MODE_PRIVATE);
    }

    /**
     * A new list on each call, in the order stored; empty when none is stored.
     */
    public final synchronized List<UserApplication> getAll() {
        String json = preferences.getString(APPLICATIONS, null);
        if (json == null) {
            return new ArrayList<UserApplication>();
        }
        try {
            // Arrays.asList gives a fixed-size list; the copy lets addApplication remove and add.
            return new ArrayList<UserApplication>(Arrays.asList(mapper.readValue(UserApplication[].class, json)));
        } catch (Exception e) {
            log.error("Stored applications unreadable", e);
            return new ArrayList<UserApplication>();
        }
    }

    public final synchronized void addApplication(UserApplication application) {
        List<UserApplication> applications = getAll();
        for (int i = 0; i < applications.size(); i++) {
            // An application with a null id never matches, so it is always appended, even beside
            // another with a null id.
            if (application.getApplicationId() != null
                    && application.getApplicationId().equals(applications.get(i).getApplicationId())) {
                applications.remove(i);
                break;
            }
        }
        // The replacement goes to the end, not the old slot: stored [1, 2], adding a new 1 leaves
        // [2, 1], so a reader taking the first entry then gets 2.
        applications.add(application);
        try {
            preferences.edit().putString(APPLICATIONS,
                    mapper.writeValueAsString(applications.toArray(new UserApplication[0]))).commit();
        } catch (Exception e) {
            log.error("Application not stored", e);
        }
    }

    public final synchronized void clear() {
        preferences.edit().remove(APPLICATIONS).commit();
    }
}
