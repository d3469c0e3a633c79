/*
 * Static JSON conversion through one shared JsonMapper taken lazily from MapperRegistry. Any
 * failure is wrapped in a ProximityException, with separate error codes for writing and parsing.
 */
package com.drasano.gimbalproximity.util;

import com.drasano.gimbalproximity.core.error.ErrorCode;
import com.drasano.gimbalproximity.core.error.ProximityException;
import com.drasano.gimbalproximity.json.MapperRegistry;
import com.zalsavo.faar.json.JsonMapper;

public final class JsonHelper {
    private static JsonMapper mapper;

    /**
     * Synchronized so concurrent first calls fetch the mapper once; later calls return the cached
     * instance.
     */
    private static synchronized JsonMapper getMapper() {
        if (mapper == null) {
            mapper = MapperRegistry.getMapper();
        }
        return mapper;
    }

    public static <T> String toJson(T obj) {
        try {
            return getMapper().writeValueAsString(obj);
        } catch (Exception e) {
            throw new ProximityException(ErrorCode.PROXIMITY_INTERNAL_JSONIFY_ERROR, e);
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            // The mapper takes the target class first, then the JSON text.
            return getMapper().readValue(clazz, json);
        } catch (Exception e) {
            throw new ProximityException(ErrorCode.PROXIMITY_INTERNAL_JSON_PARSE_ERROR, e);
        }
    }
}
