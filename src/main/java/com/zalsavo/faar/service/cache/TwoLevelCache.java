package com.zalsavo.faar.service.cache;

import android.content.Context;

import com.zalsavo.faar.service.cache.privateapi.CacheEntry;

import java.util.Collection;

/**
 * A two level cache meant to be used with a memory cache for high speed look up of frequently used
 * items and a slower persistent cache to use for items that are not frequently used. 
 * <p>
 * This cache is threadsafe with synchronized get and put methods which ensure visibility and atomicity of methods 
 * writing to both the memory and persistent caches. 
 * 
 * @param <T>
 * 		what we are caching.
 */
public final class TwoLevelCache<T> implements Cache<T> {

	private final Cache<T> memoryCache;
	private final Cache<T> persistentCache;

	/**
	 * Uses the concrete types so that only a memory cache and a preferences cache are paired.
	 */
	private TwoLevelCache(MemoryCache<T> memoryCache, SharedPrefsCache<T> persistentCache) {
		this.memoryCache = memoryCache;
		this.persistentCache = persistentCache;
	}
	
	/**
	 * Initialize the cache with the given shared preferences name.
	 * 
	 * @param context
	 * @param sharedPrefsName
	 * @param clazz
	 * 		the type to be serialized.
	 */
	public TwoLevelCache(Context context, String sharedPrefsName, Class<T> clazz) {
		this(new MemoryCache<T>(), new SharedPrefsCache<T>(context, sharedPrefsName, clazz));
	}
	
	@Override
	public synchronized void clear() {
		// Memory is cleared first, so a concurrent reader cannot refill it from a stale persistent
		// copy; all methods here hold the same lock.
		memoryCache.clear();
		persistentCache.clear();
	}

	@Override
	public synchronized CacheEntry<T> get(String key) {
		CacheEntry<T> entry = memoryCache.get(key);

		if (entry == null) {
			entry = persistentCache.get(key);
			if (entry != null) {
				// A persistent hit is promoted so later gets are served from memory.
				memoryCache.put(key, entry);
			}

		}
		
		return entry;
	}

	@Override
	public synchronized void put(String key, CacheEntry<T> value) {
		// Memory is written only once it already holds something. An empty memory cache stays
		// empty until get or getAll loads it, while the persistent cache is always written.
		if (memoryCache.size() > 0) {
			memoryCache.put(key, value);
		}

		persistentCache.put(key, value);
	}

	@Override
	public synchronized void remove(String key) {
		memoryCache.remove(key);
		persistentCache.remove(key);
	}

	@Override
	public synchronized int size() {
		// Memory may hold only the entries that get promoted, fewer than the persistent cache, so
		// the persistent count is taken whenever it is larger.
		int size = memoryCache.size();
		int persisted = persistentCache.size();

		if (size < persisted) {
			size = persisted;
		}

		return size;
	}

	@Override
	public synchronized Collection<CacheEntry<T>> getAll() {
		Collection<CacheEntry<T>> entries = memoryCache.getAll();
		// Memory that holds only the entries that get promoted is loaded whole from the persistent
		// cache.
		if (entries == null || entries.size() < persistentCache.size()) {
			entries = persistentCache.getAll();
			if (entries != null && entries.size() > 0) {
				for (CacheEntry<T> entry : entries) {
					// Relies on the key that SharedPrefsCache.put stores on each entry; a string
					// that failed to deserialize comes back null and is not loaded.
					if (entry != null) {
						memoryCache.put(entry.getKey(), entry);
					}
				}
			}
		}
		
		return entries;
	}
}
