/*
 * Converts Java values to org.json trees and JSON text and back. writeValueAsString goes through
 * toJson, which recurses into collections, arrays and maps and hands other objects to a per-class
 * bean mapper. readValue parses exactly one value and goes through fromJson, which chooses a
 * conversion by the target type and recurses with types taken from generic arguments. Bean mappers
 * are cached per exact class, set by addMapper or built on first use, and are passed this mapper
 * on each read and write.
 */
package com.zalsavo.faar.json;

import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Writes objects as JSON text and reads them back. Strings, numbers, booleans, enums (by name),
 * dates (as milliseconds), arrays, collections and maps map to their JSON forms; any other object
 * is a bean handled by the ReflectiveJsonMapper added for its class, or else by the one
 * createDefaultMapper makes. Element and value types of lists and maps come from the generic types
 * of the bean's setters.
 */
public class JsonMapper {

    private final Map<Class<?>, ReflectiveJsonMapper<?>> mappers =
            new ConcurrentHashMap<Class<?>, ReflectiveJsonMapper<?>>();

    /**
     * Uses the given mapper for beans of exactly the given class.
     */
    public void addMapper(Class<?> type, ReflectiveJsonMapper<?> mapper) {
        // Lookups use the value's exact runtime class, so a mapper added for a superclass does not
        // cover its subclasses.
        mappers.put(type, mapper);
    }

    /**
     * Makes the mapper for a bean class that has none added. It keeps the Java property names,
     * starting with a lower-case letter.
     */
    @SuppressWarnings("unchecked")
    protected ReflectiveJsonMapper<Object> createDefaultMapper(Class<?> type) {
        return new ReflectiveJsonMapper<Object>((Class<Object>) type);
    }

    public String writeValueAsString(Object value) throws JsonWriteException {
        try {
            Object json = toJson(value);
            if (json instanceof String) {
                // Strings and enum names come back from toJson as plain Java strings, so they are
                // quoted and escaped here to form valid JSON text.
                return JSONObject.quote((String) json);
            }
            if (json instanceof Number) {
                // numberToString drops a trailing .0, so 3.0 writes as 3; a NaN or infinite number
                // gives a JSONException, rethrown as JsonWriteException.
                return JSONObject.numberToString((Number) json);
            }
            return json.toString();
        } catch (JSONException e) {
            throw new JsonWriteException(e);
        }
    }

    /**
     * Reads the JSON text as the given type. Text that is not one JSON value, or a value that does
     * not fit the type, gives a JSONException.
     */
    public <T> T readValue(Class<T> type, String json) throws JSONException {
        return type.cast(fromJson(parse(json), type));
    }

    /**
     * Reads a JSON object through the given mapper.
     */
    public <T> T readValue(ReflectiveJsonMapper<T> mapper, String json) throws JSONException {
        Object parsed = parse(json);
        // Checked here because a bean mapper only reads objects; for example the text [1] is
        // rejected.
        if (!(parsed instanceof JSONObject)) {
            throw new JSONException("Expected a JSON object: " + json);
        }
        return mapper.read((JSONObject) parsed, this);
    }

    private static Object parse(String json) throws JSONException {
        JSONTokener tokener = new JSONTokener(json);
        Object value = tokener.nextValue();
        // nextValue reads only the first value, so trailing text such as the x in {} x is caught
        // here; nextClean gives 0 once only whitespace remains.
        if (tokener.nextClean() != 0) {
            throw tokener.syntaxError("Unexpected text after the JSON value");
        }
        return value;
    }

    private ReflectiveJsonMapper<?> mapperFor(Class<?> type) {
        ReflectiveJsonMapper<?> mapper = mappers.get(type);
        if (mapper == null) {
            mapper = createDefaultMapper(type);
            mappers.put(type, mapper);
        }
        return mapper;
    }

    /**
     * Null becomes JSONObject.NULL so it stays a null entry inside arrays and objects.
     */
    final Object toJson(Object value) throws JSONException {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJson(item));
            }
            return array;
        }
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < Array.getLength(value); i++) {
                array.put(toJson(Array.get(value, i)));
            }
            return array;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Keys are written with String.valueOf, so a key 7 becomes "7", and two keys with
                // the same text keep only the value iterated last.
                object.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
            }
            return object;
        }
        return mapperFor(value.getClass()).write(value, this);
    }

    final Object fromJson(Object json, Type type) throws JSONException {
        // JSON null reads as null even for a primitive target type.
        if (json == JSONObject.NULL) {
            return null;
        }
        // Generic arguments carry the element or value type: List<Date> read from [1000] gives an
        // ArrayList holding new Date(1000). Map key types are ignored and keys stay strings; other
        // parameterized types fall back to their raw class.
        if (type instanceof ParameterizedType) {
            Class<?> raw = (Class<?>) ((ParameterizedType) type).getRawType();
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            if (Map.class.isAssignableFrom(raw)) {
                return toMap(json, arguments[1]);
            }
            if (Collection.class.isAssignableFrom(raw)) {
                return toCollection(json, raw, arguments[0]);
            }
            type = raw;
        }
        // With no concrete class to go by, the JSON shape picks one: an object reads as a
        // LinkedHashMap, an array as an ArrayList and a scalar as its own class, recursing with
        // Object for nested values.
        if (!(type instanceof Class) || type == Object.class) {
            // Type variables and Object get plain maps, lists, strings, numbers and booleans.
            return fromJson(json, json instanceof JSONObject ? Map.class
                    : json instanceof JSONArray ? List.class : json.getClass());
        }
        Class<?> c = (Class<?>) type;
        if (c.isArray()) {
            JSONArray items = expect(json, JSONArray.class, c);
            Object array = Array.newInstance(c.getComponentType(), items.length());
            for (int i = 0; i < items.length(); i++) {
                Array.set(array, i, fromJson(items.get(i), c.getComponentType()));
            }
            return array;
        }
        if (Collection.class.isAssignableFrom(c)) {
            return toCollection(json, c, Object.class);
        }
        if (Map.class.isAssignableFrom(c)) {
            return toMap(json, Object.class);
        }
        // Any scalar reads as its text, e.g. 42 gives "42" and true gives "true"; objects and
        // arrays are refused.
        if (c == String.class) {
            if (json instanceof JSONObject || json instanceof JSONArray) {
                throw mismatch(json, c);
            }
            return json.toString();
        }
        // Names match exactly and case-sensitively, so "red" does not read as RED.
        if (c.isEnum()) {
            for (Object constant : c.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(json)) {
                    return constant;
                }
            }
            throw mismatch(json, c);
        }
        // Milliseconds since the epoch; a fractional number is truncated by longValue.
        if (c == Date.class) {
            return new Date(expect(json, Number.class, c).longValue());
        }
        if (c == boolean.class || c == Boolean.class) {
            return expect(json, Boolean.class, c);
        }
        if (c.isPrimitive() || Number.class.isAssignableFrom(c)) {
            return toNumber(expect(json, Number.class, c), c);
        }
        // A target the parsed value already is, such as JSONObject, gets it unchanged.
        if (c.isInstance(json)) {
            return json;
        }
        return mapperFor(c).read(expect(json, JSONObject.class, c), this);
    }

    final Collection<Object> toCollection(Object json, Class<?> type, Type elementType) throws JSONException {
        JSONArray items = expect(json, JSONArray.class, type);
        // A Set type gets a LinkedHashSet, which keeps first-seen order and drops repeats, so
        // [1,1,2] reads as {1,2}; any other collection type gets an ArrayList.
        Collection<Object> collection = Set.class.isAssignableFrom(type)
                ? new LinkedHashSet<Object>() : new ArrayList<Object>(items.length());
        for (int i = 0; i < items.length(); i++) {
            collection.add(fromJson(items.get(i), elementType));
        }
        return collection;
    }

    private Map<String, Object> toMap(Object json, Type valueType) throws JSONException {
        JSONObject object = expect(json, JSONObject.class, Map.class);
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        Iterator<String> names = object.keys();
        while (names.hasNext()) {
            String name = names.next();
            // Each value is read with the declared value type, or Object when the map type is raw.
            map.put(name, fromJson(object.get(name), valueType));
        }
        return map;
    }

    /**
     * Narrowing follows Java's primitive conversions: 2.9 read as int gives 2, and 300 read as
     * byte gives 44. A target outside these, such as BigDecimal, is accepted only if the parsed
     * number already is one.
     */
    private static Object toNumber(Number number, Class<?> type) throws JSONException {
        if (type == int.class || type == Integer.class) {
            return number.intValue();
        } else if (type == long.class || type == Long.class) {
            return number.longValue();
        } else if (type == double.class || type == Double.class) {
            return number.doubleValue();
        } else if (type == float.class || type == Float.class) {
            return number.floatValue();
        } else if (type == short.class || type == Short.class) {
            return number.shortValue();
        } else if (type == byte.class || type == Byte.class) {
            return number.byteValue();
        } else if (type.isInstance(number)) {
            return number;
        }
        throw mismatch(number, type);
    }

    private static <V> V expect(Object json, Class<V> jsonType, Type type) throws JSONException {
        // The message names the wanted Java type, e.g. "Cannot read abc as int".
        if (!jsonType.isInstance(json)) {
            throw mismatch(json, type);
        }
        return jsonType.cast(json);
    }

    private static JSONException mismatch(Object json, Type type) {
        return new JSONException("Cannot read " + json + " as " + type);
    }

    static JSONException error(String message, Throwable cause) {
        // The cause's text goes into the message, and initCause keeps the cause itself for
        // getCause.
        JSONException error = new JSONException(message + ": " + cause);
        error.initCause(cause);
        return error;
    }
}
