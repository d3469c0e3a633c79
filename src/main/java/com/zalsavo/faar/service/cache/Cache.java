package com.zalsavo.faar.service.cache;

import com.zalsavo.faar.service.cache.privateapi.CacheEntry;

import java.util.Collection;

/**
 * Cache of entries under string keys.
 * 
 * @param <T>
 * 		what we are caching.
 */
public interface Cache<T> {

	void clear();

	/**
	 * Returns null for a missing key.
	 */
	CacheEntry<T> get(String key);

	void put(String key, CacheEntry<T> value);

	void remove(String key);

	int size();

	Collection<CacheEntry<T>> getAll();
}
