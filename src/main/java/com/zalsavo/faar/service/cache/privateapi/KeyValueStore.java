package com.zalsavo.faar.service.cache.privateapi;

import android.content.Context;
import android.text.format.DateUtils;

import com.ralrelix.android.device.DeviceInfo;
import com.zalsavo.faar.service.cache.Cache;
import com.zalsavo.faar.service.cache.MemoryCache;
import com.zalsavo.faar.service.cache.SharedPrefsCache;
import com.zalsavo.faar.service.util.TimeProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Key-value store with optional expiry per value and an optional limit on the number of values.
 * The no-argument form keeps values in memory; the named form persists them in the shared
 * preferences file of that name.
 */
public final class KeyValueStore<T> {

	private final Cache<T> cache;

	private final DeviceInfo clock = new TimeProvider();

	private int maxEntries = Integer.MAX_VALUE;

	private long cleanupIntervalInMilliseconds;

	private long lastCleanupTime;

	public KeyValueStore() {
		cache = new MemoryCache<T>();
	}

	public KeyValueStore(Context context, String name, Class<T> type) {
		cache = new SharedPrefsCache<T>(context, name, type);
	}

	/**
	 * Returns null for a missing or expired key; an expired value is removed.
	 */
	public synchronized T get(String key) {
		CacheEntry<T> entry = cache.get(key);
		if (entry == null) {
			return null;
		}
		if (entry.expired()) {
			cache.remove(key);
			return null;
		}
		return entry.getValue();
	}

	public void put(String key, T value) {
		put(key, value, 0L);
	}

	/**
	 * Stores the value for the given number of milliseconds. An expiry of 0 or less keeps it until
	 * it is removed or pushed out by the entry limit.
	 */
	public synchronized void put(String key, T value, long expiry) {
		cache.put(key, new CacheEntry<T>(value, expiry > 0 ? expiry : Long.MAX_VALUE, clock));
		cleanup();
	}

	public synchronized void remove(String key) {
		cache.remove(key);
	}

	public synchronized boolean isEmpty() {
		return getAll().isEmpty();
	}

	public synchronized void clear() {
		cache.clear();
	}

	/**
	 * The values that have not expired, in no particular order.
	 */
	public synchronized Collection<T> getAll() {
		List<T> values = new ArrayList<T>();
		for (CacheEntry<T> entry : cache.getAll()) {
			if (entry != null && !entry.expired()) {
				values.add(entry.getValue());
			}
		}
		return values;
	}

	/**
	 * Beyond this many values, the ones stored longest ago are removed.
	 */
	public synchronized void setMaxEntries(int maxEntries) {
		this.maxEntries = maxEntries;
	}

	/**
	 * Expired values are removed on a put at most once per this many minutes.
	 */
	public synchronized void setCleanupInterval(int minutes) {
		this.cleanupIntervalInMilliseconds = minutes * DateUtils.MINUTE_IN_MILLIS;
	}

	private void cleanup() {
		List<CacheEntry<T>> entries = new ArrayList<CacheEntry<T>>();
		for (CacheEntry<T> entry : cache.getAll()) {
			if (entry != null) {
				entries.add(entry);
			}
		}
		long now = clock.getCurrentTime();
		if (now - lastCleanupTime >= cleanupIntervalInMilliseconds) {
			lastCleanupTime = now;
			List<CacheEntry<T>> live = new ArrayList<CacheEntry<T>>();
			for (CacheEntry<T> entry : entries) {
				if (entry.expired()) {
					cache.remove(entry.getKey());
				} else {
					live.add(entry);
				}
			}
			entries = live;
		}
		if (entries.size() > maxEntries) {
			// CacheEntry sorts the most recently stored first.
			Collections.sort(entries);
			for (CacheEntry<T> entry : entries.subList(maxEntries, entries.size())) {
				cache.remove(entry.getKey());
			}
		}
	}
}
