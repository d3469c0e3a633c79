/*
 * Keeps cache entries as strings in one named Android shared preferences file, one preference per
 * key. Each call looks the file up again through prefs(). Writes go through a fresh editor and
 * commit synchronously. Entries are converted by a CacheEntrySerializer built for the value class.
 */
package com.zalsavo.faar.service.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalsavo.faar.service.cache.privateapi.CacheEntry;
import com.zalsavo.faar.service.cache.privateapi.CacheEntrySerializer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * A cache that persists its entries as serialized strings in shared preferences.
 * 
 * @param <T>
 * 		what we are caching.
 */
public final class SharedPrefsCache<T> implements Cache<T> {

	private Context context;
	private String prefsName;
	private CacheEntrySerializer<T> entrySerializer;

	/**
	 * Initialize the cache with the given shared preferences name.
	 * 
	 * @param context
	 * @param sharedPrefsName
	 * @param clazz
	 * 		the type to be serialized.
	 */
	public <X> SharedPrefsCache(Context context, String sharedPrefsName, Class<T> clazz) {
		this.context = context;
		this.prefsName = sharedPrefsName;
		entrySerializer = new CacheEntrySerializer<T>(clazz);
	}
	
	@Override
	public void clear() {
		SharedPreferences.Editor edit = edit();
		edit.clear();
		edit.commit();
	}

	@Override
	public CacheEntry<T> get(String key) {
		// A missing key yields null, which deserialize returns without calling the serializer; a
		// string that fails to parse also comes back null.
		return deserialize(prefs().getString(key, null));
	}

	private CacheEntry<T> deserialize(String serializedEntry) {
		CacheEntry<T> entry = null;
		
		if (serializedEntry != null) {
			entry = entrySerializer.deserialize(serializedEntry);
		}
		
		return entry;
	}

	@Override
	public void put(String key, CacheEntry<T> value) {
		// The key is written onto the caller's entry so the stored string carries it.
		value.setKey(key);
		String serialized = entrySerializer.serialize(value);
		
		SharedPreferences.Editor edit = edit();
		// If serialization failed, serialized is null, and Android treats putString with a null
		// value as removing the key.
		edit.putString(key, serialized);
		edit.commit();
	}

	@Override
	public void remove(String key) {
		SharedPreferences.Editor edit = edit();
		edit.remove(key);
		edit.commit();
	}

	@Override
	public int size() {
		int size = 0;
		
		Map<String, ?> allPrefs = prefs().getAll();
		if (allPrefs != null && allPrefs.values() != null) {
			// Counts every preference in the file, including any not written through this cache.
			size = allPrefs.values().size();
		}
		
		return size;
	}

	private SharedPreferences.Editor edit() {
		return prefs().edit();
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	@Override
	public Collection<CacheEntry<T>> getAll() {
		Map<String, ?> allPrefs = prefs().getAll();
		Collection<CacheEntry<T>> entries = new ArrayList<CacheEntry<T>>();
		
		// Every stored value is taken to be a String; entries that fail to parse are added as
		// null.
		for (String serialized : (Collection<String>) allPrefs.values()) {
			CacheEntry<T> deserialized = deserialize(serialized);
			entries.add(deserialized);
		}
		
		return entries;
	}

	public SharedPrefsCache() {
	}
}
