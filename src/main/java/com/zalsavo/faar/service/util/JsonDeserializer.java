package com.zalsavo.faar.service.util;

import com.zalsavo.faar.json.JsonMapper;

import java.util.Map;

/**
 * Reads the message out of a server error body such as {"message": "User not found"}.
 */
public final class JsonDeserializer {

    private final JsonMapper mapper;

    public JsonDeserializer(JsonMapper mapper) {
        this.mapper = mapper;
    }

    /**
     * Null when the body is no JSON object or holds no message.
     */
    public final String readMessage(String body) {
        try {
            Object message = mapper.readValue(Map.class, body).get("message");
            return message == null ? null : message.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
