/*
 * In-memory cache over a LinkedHashMap; the class arguments are ignored, and getAll returns the
 * values in first-insertion order.
 */
package com.drasano.gimbalproximity.core.cache;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MapCache<T> implements Cache<T> {

	private Map<String, T> entries = new LinkedHashMap<String, T>();

	@Override
	public final void put(String pKey, T pElement) {
		entries.put(pKey, pElement);
	}

	@Override
	public final void remove(String pKey) {
		entries.remove(pKey);
	}

	@Override
	public final void clear() {
		entries.clear();
	}

	@Override
	public final int size() {
		return entries.size();
	}

	@Override
	public final T get(String pKey, Class<T> pType) {
		return entries.get(pKey);
	}

	@Override
	public final List<T> getAll(Class<T> pType) {
		// Returns a copy, so callers can change the list without touching the cache.
		return new ArrayList<T>(entries.values());
	}

}
