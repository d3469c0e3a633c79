package com.zalsavo.faar.service.cache;

import com.zalsavo.faar.service.cache.privateapi.CacheEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * A cache that keeps its entries in memory only, so they are lost with the process.
 * 
 * @param <T>
 * 		what we are caching.
 */
public final class MemoryCache<T> implements Cache<T> {

	private final Map<String, CacheEntry<T>> entries = new HashMap<String, CacheEntry<T>>();

	@Override
	public synchronized void clear() {
		entries.clear();
	}

	@Override
	public synchronized CacheEntry<T> get(String key) {
		return entries.get(key);
	}

	@Override
	public synchronized void put(String key, CacheEntry<T> value) {
		// The key is written into the entry, as SharedPrefsCache does, so getAll callers can
		// recover it.
		value.setKey(key);
		entries.put(key, value);
	}

	@Override
	public synchronized void remove(String key) {
		entries.remove(key);
	}

	@Override
	public synchronized int size() {
		return entries.size();
	}

	/**
	 * Returns a copy, so callers may remove entries while walking it.
	 */
	@Override
	public synchronized Collection<CacheEntry<T>> getAll() {
		return new ArrayList<CacheEntry<T>>(entries.values());
	}
}
