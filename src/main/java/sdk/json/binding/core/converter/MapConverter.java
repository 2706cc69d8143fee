/*
 * Converts JSON objects to Java maps with String keys, and maps back to sorted plain maps. newMap
 * picks a concrete Map for the declared type, unwrapping parameterized types to their raw class;
 * deserialize fills it key by key, passing values through JsonReader unless the value type is a
 * simple class. serialize rejects non-String keys and converts each value through JsonSerializer
 * into a TreeMap, so output keys are sorted.
 */
package sdk.json.binding.core.converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONObject;
import sdk.json.binding.core.util.TypeUtils;
import tll.rtle.rtle.support.StringDecoder;

public final class MapConverter implements Deserializer, Serializer {
    /**
     * Matches exact types, not supertypes: Map<String, Integer> loops once to unwrap to Map, then
     * gets a HashMap. Any other interface throws, and any other class is created by its no-arg
     * constructor, with failures wrapped in an IllegalArgumentException.
     */
    public static Map<Object, Object> newMap(Type type) {
        // Properties is tested only as the loop's exit; reaching it returns a new Properties
        // below.
        while (type != Properties.class) {
            if (type == Hashtable.class) {
                return (Map<Object, Object>)new Hashtable<Object, Object>();
            }
            if (type == IdentityHashMap.class) {
                return (Map<Object, Object>)new IdentityHashMap<Object, Object>();
            }
            if (type == SortedMap.class || type == TreeMap.class) {
                return (Map<Object, Object>)new TreeMap();
            }
            if (type == ConcurrentMap.class || type == ConcurrentHashMap.class) {
                return (Map<Object, Object>)new ConcurrentHashMap<Object, Object>();
            }
            if (type == Map.class || type == HashMap.class) {
                return (Map<Object, Object>)new HashMap<Object, Object>();
            }
            if (type == LinkedHashMap.class) {
                return (Map<Object, Object>)new LinkedHashMap<Object, Object>();
            }
            if (type instanceof ParameterizedType) {
                type = ((ParameterizedType)type).getRawType();
            }
            else {
                // Any Type that is neither a Class nor a ParameterizedType, such as a wildcard,
                // fails this cast with a ClassCastException.
                Class<?> clazz = (Class<?>)type;
                if (clazz.isInterface()) {
                    throw new IllegalArgumentException(new StringBuilder(StringDecoder.decode(new byte[] {  }, new byte[] {  })).append(type).toString());
                }
                try {
                    return (Map<Object, Object>)clazz.newInstance();
                }
                catch (Exception e) {
                    throw new IllegalArgumentException(new StringBuilder(StringDecoder.decode(new byte[] {  }, new byte[] {  })).append(type).toString(), e);
                }
            }
        }
        return (Map<Object, Object>)new Properties();
    }

    @Override
    public boolean supports(Class<?> type) {
        return Map.class.isAssignableFrom(type);
    }

    @Override
    public Object deserialize(Object data, Type type) {
        if (data.getClass().equals(JSONObject.class)) {
            JSONObject jsonObject = (JSONObject)data;
            Map map = newMap(type);
            // A raw Map type is rejected, since without type arguments the value type is unknown.
            if (type instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType)type;
                Type keyT = parameterized.getActualTypeArguments()[0];
                Type valueT = parameterized.getActualTypeArguments()[1];
                // JSON object keys are strings, so the key type must be declared as String;
                // Map<Integer, X> is rejected.
                if (String.class != keyT) {
                    throw new IllegalArgumentException(StringDecoder.decode(new byte[] {  }, new byte[] {  }));
                }
                Iterator it = jsonObject.keys();
                while (it.hasNext()) {
                    Object key = it.next();
                    Object value = null;
                    // Simple value classes take the value org.json parsed, unconverted; other
                    // value types recurse through JsonReader.
                    if (valueT instanceof Class && TypeUtils.isSimpleType((Class<?>)valueT)) {
                        value = jsonObject.opt((String)key);
                    }
                    else {
                        value = jsonObject.opt((String)key);
                        value = JsonReader.deserialize(value, valueT);
                    }
                    map.put(key, value);
                }
                return map;
            }
            throw new IllegalArgumentException(StringDecoder.decode(new byte[] {  }, new byte[] {  }));
        }
        return null;
    }

    @Override
    public Object serialize(Object data) throws IllegalAccessException {
        Map<String, Object> jsonObject = new TreeMap<String, Object>();
        for (Map.Entry<Object, Object> entry : ((Map<Object, Object>)data).entrySet()) {
            // Same String-key rule as reading; one non-String key aborts the whole conversion.
            if (!(entry.getKey() instanceof String)) {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[] {  }, new byte[] {  }));
            }
            Object value = entry.getValue();
            value = JsonSerializer.toPlain(value);
            jsonObject.put((String)entry.getKey(), value);
        }
        return jsonObject;
    }
}
