/*
 * Key-value store contract keyed by strings; the class argument lets an implementation rebuild
 * stored values.
 */
package com.drasano.gimbalproximity.core.cache;

import java.util.List;

public interface Cache<T> {

	void put(String pKey, T pElement);

	void remove(String pKey);

	void clear();

	int size();

	T get(String pKey, Class<T> pType);

	List<T> getAll(Class<T> pType);

}
