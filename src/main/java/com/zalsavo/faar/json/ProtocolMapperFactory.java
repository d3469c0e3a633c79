package com.zalsavo.faar.json;

/**
 * Makes the mapper for the faar server's JSON, whose property names are lower case with
 * underscores ("organization_id").
 */
public final class ProtocolMapperFactory {

    private ProtocolMapperFactory() {
    }

    public static JsonMapper create() {
        return new JsonMapper() {
            @Override
            @SuppressWarnings("unchecked")
            protected ReflectiveJsonMapper<Object> createDefaultMapper(Class<?> type) {
                return new LowerCaseWithUnderscoresMapper<Object>((Class<Object>) type);
            }
        };
    }
}
