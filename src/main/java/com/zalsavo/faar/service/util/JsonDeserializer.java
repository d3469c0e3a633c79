package com.zalsavo.faar.service.util;

import com.zalsavo.faar.json.JsonMapper;

import java.util.Map;

/**
 * Reads the reason out of a server error body: {"error": {"code": 404, "reason": "no such user"}}.
 */
public final class JsonDeserializer {

    private final JsonMapper mapper;

    public JsonDeserializer(JsonMapper mapper) {
        this.mapper = mapper;
    }

    /**
     * Null when the body holds no such reason.
     */
    public final String readMessage(String body) {
        try {
            Object error = mapper.readValue(Map.class, body).get("error");
            Object reason = error instanceof Map ? ((Map<?, ?>) error).get("reason") : null;
            return reason == null ? null : reason.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
