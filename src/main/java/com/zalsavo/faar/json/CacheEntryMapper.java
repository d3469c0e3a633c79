/*
 * Reads a CacheEntry through the superclass mapping, but reads its value property as the class
 * given at construction, which the entry's erased generic type cannot supply.
 */
package com.zalsavo.faar.json;

import com.zalsavo.faar.service.cache.privateapi.CacheEntry;

import java.lang.reflect.Type;

import org.json.JSONException;

/**
 * Reads a CacheEntry, written by a ProtocolMapperFactory mapper, whose value is of the given type.
 */
public class CacheEntryMapper<T> extends LowerCaseWithUnderscoresMapper<CacheEntry<T>> {

    private final Class<T> valueType;

    @SuppressWarnings("unchecked")
    public CacheEntryMapper(Class<T> valueType) {
        // The double cast is needed because a class literal cannot name CacheEntry<T>.
        super((Class<CacheEntry<T>>) (Class<?>) CacheEntry.class);
        this.valueType = valueType;
    }

    @Override
    protected Object readProperty(String jsonName, Object json, Type type, JsonMapper mapper)
            throws JSONException {
        return super.readProperty(jsonName, json, "value".equals(jsonName) ? valueType : type, mapper);
    }
}
