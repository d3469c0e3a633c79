/*
 * Persistent cache over a PreferencesCache that caps the number of keys by wiping the whole store,
 * not single entries, once it is full.
 */
package com.drasano.gimbalproximity.core.cache;

import java.util.List;

public final class SizeLimitedCache<T> implements Cache<T> {

	private int maxSize = 0;
	private PreferencesCache<T> store;

	public SizeLimitedCache(String pName) {
		store = new PreferencesCache<T>(pName);
	}

	public SizeLimitedCache(String pCacheName, int pMaxSize) {
		maxSize = pMaxSize;
		store = new PreferencesCache<T>(pCacheName);
	}

	@Override
	public final void put(String pKey, T pElement) {
		// With maxSize 3 and three keys stored, the fourth put first clears all three, leaving
		// one; this happens even if the key already exists. A maxSize of 0 disables the limit.
		if ((maxSize > 0) && (store != null) && (store.size() >= maxSize)) {
			store.clear();
		}
		store.put(pKey, pElement);
	}

	@Override
	public final void remove(String pKey) {
		store.remove(pKey);
	}

	@Override
	public final void clear() {
		store.clear();
	}

	@Override
	public final int size() {
		return store.size();
	}

	@Override
	public final T get(String pKey, Class<T> pType) {
		return store.get(pKey, pType);
	}

	@Override
	public final List<T> getAll(Class<T> pType) {
		return store.getAll(pType);
	}

}
