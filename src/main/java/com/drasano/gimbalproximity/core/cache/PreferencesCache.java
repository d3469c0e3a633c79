/*
 * Persists entries as strings in a private SharedPreferences file named by the constructor, so
 * ContextHolder must be initialized before an instance is built. put writes boxed String, Long,
 * Double, Boolean and Integer values with toString and anything else as JSON. parseValue reverses
 * this using the class passed to get or getAll. A lock serializes put, get and clear on this
 * instance.
 */
package com.drasano.gimbalproximity.core.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.drasano.gimbalproximity.core.state.ContextHolder;
import com.drasano.gimbalproximity.core.error.ErrorCode;
import com.drasano.gimbalproximity.core.error.ProximityException;
import com.drasano.gimbalproximity.util.JsonHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class PreferencesCache<T> implements Cache<T> {

	private SharedPreferences prefs;
	private Lock lock;
	private String name;

	/**
	 * Converts text back according to the requested class. For example, "42" with Integer gives
	 * 42, while "4.2" with Integer fails and is rethrown as a ProximityException. Boolean never
	 * fails: any text other than true, ignoring case, gives false.
	 */
	private static Object parseValue(Class pType, String pValue) {
		if (pType == String.class) {
			return pValue;
		} else {
			try {
				if (pType == Long.class) {
					return new Long(Long.parseLong(pValue));
				} else if (pType == Double.class) {
					return new Double(Double.parseDouble(pValue));
				} else if (pType == Boolean.class) {
					return new Boolean(Boolean.parseBoolean(pValue));
				} else if (pType == Integer.class) {
					return new Integer(Integer.parseInt(pValue));
				} else {
					return JsonHelper.fromJson(pValue, pType);
				}
			} catch (Exception ex) {
				throw new ProximityException(ErrorCode.PROXIMITY_INTERNAL_JSON_PARSE_ERROR);
			}
		}
	}

	public PreferencesCache(String pCacheName) {
		name = pCacheName;
		prefs = ContextHolder.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
		lock = new ReentrantLock();
	}

	@Override
	public final T get(String pKey, Class<T> pType) {
		lock.lock();
		// The sentinel default tells a missing key apart from a stored value; a missing key
		// returns null without parsing.
		String keyValue = prefs.getString(pKey, "does_not_exist");
		lock.unlock();
		return "does_not_exist".equals(keyValue) ? null : (T) parseValue(pType, keyValue);
	}

	@Override
	public final void put(String pKey, T pElement) {
		lock.lock();
		try {
			SharedPreferences.Editor editor = prefs.edit();
			if ((pElement.getClass() == String.class) || (pElement.getClass() == Long.class) || (pElement.getClass() == Double.class) || (pElement.getClass() == Boolean.class) || (pElement.getClass() == Integer.class)) {
				editor.putString(pKey, pElement.toString());
			} else {
				editor.putString(pKey, JsonHelper.toJson(pElement));
			}
			// commit writes to storage before returning.
			editor.commit();
		} catch (Exception e) {
		}
		lock.unlock();
	}

	@Override
	public final void remove(String pKey) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(pKey);
		editor.commit();
	}

	@Override
	public final void clear() {
		lock.lock();
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
		lock.unlock();
	}

	@Override
	public final int size() {
		// Counts every key in the preferences file, whatever its type.
		return prefs.getAll().size();
	}

	@Override
	public final List<T> getAll(Class<T> pType) {
		Collection<String> values = (Collection<String>) prefs.getAll().values();
		List<T> results = new ArrayList<T>();
		for (String v : values) {
			T result = (T) parseValue(pType, v);
			if (result != null) {
				results.add(result);
			}
		}
		return results;
	}

}
