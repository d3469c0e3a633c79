package com.zalsavo.faar.json;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps a bean to a JSON object and back through its public getters and setters. A getter getFoo()
 * or isFoo() gives the property "Foo", written under convertToJsonPropertyName("Foo"). A JSON name
 * goes to the setter named "set" + convertFromJsonPropertyName(name), matched regardless of case;
 * names without a setter and null values are skipped. Property values go through the JsonMapper,
 * so nested beans use the mapper registered for their class.
 */
public class ReflectiveJsonMapper<T> {

    private final Class<T> classType;

    /**
     * Getters by property name, sorted so that the JSON keys come out in a fixed order.
     */
    private final Map<String, Method> getters = new TreeMap<String, Method>();

    /**
     * Setters by lower-case property name.
     */
    private final Map<String, Method> setters = new HashMap<String, Method>();

    public ReflectiveJsonMapper(Class<T> classType) {
        this.classType = classType;
        for (Method method : classType.getMethods()) {
            // Methods of platform types, such as Object.getClass or Parcelable.getStability, are
            // not bean properties.
            String owner = method.getDeclaringClass().getName();
            if (Modifier.isStatic(method.getModifiers()) || owner.startsWith("java.")
                    || owner.startsWith("android.")) {
                continue;
            }
            String name = method.getName();
            int parameters = method.getParameterTypes().length;
            Class<?> returned = method.getReturnType();
            if (parameters == 0 && name.startsWith("get") && name.length() > 3 && returned != void.class) {
                getters.put(name.substring(3), method);
            } else if (parameters == 0 && name.startsWith("is") && name.length() > 2
                    && (returned == boolean.class || returned == Boolean.class)) {
                getters.put(name.substring(2), method);
            } else if (parameters == 1 && name.startsWith("set") && name.length() > 3) {
                setters.put(name.substring(3).toLowerCase(Locale.US), method);
            }
        }
    }

    /**
     * Turns a JSON name into the property name of its setter. By default the first letter is
     * raised: "receiverUuid" gives "ReceiverUuid".
     */
    protected String convertFromJsonPropertyName(String from) {
        return Character.toUpperCase(from.charAt(0)) + from.substring(1);
    }

    /**
     * Turns the property name of a getter into its JSON name. By default the first letter is
     * lowered: "ReceiverUuid" gives "receiverUuid".
     */
    protected String convertToJsonPropertyName(String from) {
        return Character.toLowerCase(from.charAt(0)) + from.substring(1);
    }

    /**
     * Reads the value of the JSON property jsonName as the type of its setter's parameter.
     * Subclasses override it to read particular properties differently.
     */
    protected Object readProperty(String jsonName, Object json, Type type, JsonMapper mapper)
            throws JSONException {
        return mapper.fromJson(json, type);
    }

    final JSONObject write(Object value, JsonMapper mapper) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Method> getter : getters.entrySet()) {
            Object property = invoke(getter.getValue(), value);
            if (property != null) {
                json.put(convertToJsonPropertyName(getter.getKey()), mapper.toJson(property));
            }
        }
        return json;
    }

    final T read(JSONObject json, JsonMapper mapper) throws JSONException {
        T bean;
        try {
            bean = classType.getConstructor().newInstance();
        } catch (Exception e) {
            throw JsonMapper.error("Cannot create " + classType.getName(), e);
        }
        Iterator<String> names = json.keys();
        while (names.hasNext()) {
            String name = names.next();
            Object value = json.get(name);
            Method setter = setters.get(convertFromJsonPropertyName(name).toLowerCase(Locale.US));
            if (setter != null && value != JSONObject.NULL) {
                invoke(setter, bean, readProperty(name, value, setter.getGenericParameterTypes()[0], mapper));
            }
        }
        return bean;
    }

    private static Object invoke(Method method, Object target, Object... arguments) throws JSONException {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw JsonMapper.error(method.getName() + " failed", e.getCause());
        } catch (Exception e) {
            throw JsonMapper.error("Cannot call " + method.getName(), e);
        }
    }
}
