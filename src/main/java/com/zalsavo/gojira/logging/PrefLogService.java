/*
 * Stores the profiling log in one private shared-preferences file, telling entries apart by their
 * keys: rule-target counts are under "count.", custom attributes are under "custom.", and the
 * rules version and file path have keys of their own. ProfileLogger records a count through
 * increment each time a rule matches. getCounts and getCustomAttributes rebuild their maps by
 * scanning every stored key for the prefix and stripping it. clearLog wipes both prefixed groups
 * in one edit and leaves the two rules entries, so a logger built afterwards still finds its rules
 * file.
 */
package com.zalsavo.gojira.logging;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalsavo.gojira.engine.RulesStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the profiling log in shared preferences: how often each rule target was logged, the
 * custom attributes, and the version and file of the rules in use.
 */
public class PrefLogService implements RulesStore {

    private static final String PREFS_NAME = "com.zalsavo.gojira.logging.PrefLogService";
    private static final String RULES_VERSION = "RULES_VERSION";
    private static final String RULES_FILE_PATH = "RULES_FILE_PATH";
    private static final String COUNT_PREFIX = "count.";
    private static final String CUSTOM_PREFIX = "custom.";

    private final SharedPreferences prefs;

    public PrefLogService(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public String getRulesVersion() {
        // The "" default is what RulesStore promises while no version has been stored.
        return prefs.getString(RULES_VERSION, "");
    }

    @Override
    public void setRulesVersion(String version) {
        prefs.edit().putString(RULES_VERSION, version).commit();
    }

    @Override
    public String getRulesFilePath() {
        return prefs.getString(RULES_FILE_PATH, null);
    }

    public void setRulesFilePath(String path) {
        // ProfileLogger calls this only after a file has parsed without error, so the path kept
        // here is the file its constructor reloads.
        prefs.edit().putString(RULES_FILE_PATH, path).commit();
    }

    /**
     * Synchronized so that two increments of one target cannot both read the same old count and
     * lose one. For example, a stored 4 becomes 5, and a target never logged reads 0 and becomes
     * 1.
     */
    public synchronized void increment(String target) {
        String key = COUNT_PREFIX + target;
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).commit();
    }

    /**
     * Rule target to the number of times it was logged.
     */
    public Map<String, Integer> getCounts() {
        Map<String, Integer> counts = new HashMap<String, Integer>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith(COUNT_PREFIX)) {
                // increment stores every "count." key as an int, so the cast holds. For example,
                // key "count.battery.charging" yields target "battery.charging".
                counts.put(entry.getKey().substring(COUNT_PREFIX.length()), (Integer) entry.getValue());
            }
        }
        return counts;
    }

    public Map<String, String> getCustomAttributes() {
        Map<String, String> attributes = new HashMap<String, String>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith(CUSTOM_PREFIX)) {
                attributes.put(entry.getKey().substring(CUSTOM_PREFIX.length()), (String) entry.getValue());
            }
        }
        return attributes;
    }

    /**
     * Replaces all custom attributes; null removes them.
     */
    public void setCustomAttributes(Map<String, String> attributes) {
        SharedPreferences.Editor editor = prefs.edit();
        // The removals and the new values share one editor and one commit, so a key missing from
        // the new map does not survive.
        removeAll(editor, CUSTOM_PREFIX);
        if (attributes != null) {
            for (Map.Entry<String, String> entry : attributes.entrySet()) {
                editor.putString(CUSTOM_PREFIX + entry.getKey(), entry.getValue());
            }
        }
        editor.commit();
    }

    /**
     * Forgets the counts and the custom attributes. The rules stay.
     */
    public synchronized void clearLog() {
        // Both groups go in one commit; RULES_VERSION and RULES_FILE_PATH carry neither prefix and
        // are kept.
        SharedPreferences.Editor editor = prefs.edit();
        removeAll(editor, COUNT_PREFIX);
        removeAll(editor, CUSTOM_PREFIX);
        editor.commit();
    }

    private void removeAll(SharedPreferences.Editor editor, String prefix) {
        // Keys come from the committed store, not from the editor, and removals are only queued
        // until the caller commits.
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(prefix)) {
                editor.remove(key);
            }
        }
    }
}
