package com.zalsavo.faar.json;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;

/**
 * Reads an object whose property under the JSON name outerName is a list of innerType, for
 * example {"receiver_uuid": "r1", "sightings": [{...}, {...}]}. The other properties are read as
 * ReflectiveJsonMapper reads them.
 */
public class ObjectWithInnerContainerMapper<T> extends ReflectiveJsonMapper<T> {

    private final String outerName;
    private final Class<?> innerType;

    public ObjectWithInnerContainerMapper(Class<T> classType, String outerName, Class<?> innerType) {
        super(classType);
        this.outerName = outerName;
        this.innerType = innerType;
    }

    @Override
    protected Object readProperty(String jsonName, Object json, Type type, JsonMapper mapper)
            throws JSONException {
        if (!outerName.equals(jsonName)) {
            return super.readProperty(jsonName, json, type, mapper);
        }
        return mapper.toCollection(json, List.class, innerType);
    }
}
