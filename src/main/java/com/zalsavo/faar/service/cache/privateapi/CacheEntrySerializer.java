/*
 * Converts cache entries to and from strings through a JsonMapper from ProtocolMapperFactory,
 * reading with a CacheEntryMapper for the value type. Failures are logged and returned as null
 * rather than thrown, so callers must check for null.
 */
package com.zalsavo.faar.service.cache.privateapi;

import com.zalsavo.faar.json.CacheEntryMapper;
import com.zalsavo.faar.json.JsonMapper;
import com.zalsavo.faar.json.ProtocolMapperFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CacheEntrySerializer<T> {

	private static final Logger logger = LoggerFactory.getLogger(CacheEntrySerializer.class);
	
	private JsonMapper mapper = ProtocolMapperFactory.create();

	private CacheEntryMapper<T> entryMapper;
	
	private Class<T> type;
	
	public CacheEntrySerializer(Class<T> type) {
		this.type = type;
		this.entryMapper = new CacheEntryMapper<T>(type);
	}
	
	protected CacheEntrySerializer() {
		this.entryMapper = new CacheEntryMapper<T>(type);
	}

	public final String serialize(CacheEntry<T> entry) {
		String serialized = null;
		
		try {
			serialized = mapper.writeValueAsString(entry);
		} catch (Exception e) {
			logger.error("Problem serializing cache entry", e);
		}
		
		return serialized;
	}
	
	public final CacheEntry<T> deserialize(String serializedEntry) {
		CacheEntry<T> entry = null;
		
		try {
			// The entryMapper supplies the value type T, which the generic CacheEntry cannot carry
			// at runtime.
			entry = mapper.readValue(entryMapper, serializedEntry);
		} catch (Exception e) {
			logger.error("Problem deserializing cache entry", e);
		}
		
		return entry;
	}
}
