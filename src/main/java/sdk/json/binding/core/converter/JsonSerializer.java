/*
 * Turns Java objects into plain values (simple types, Lists and TreeMaps) and then into JSON text.
 * toPlain offers the object to each registered serializer by its runtime class and returns the
 * first non-null result; converters call it back recursively for elements, fields and map values.
 * toJson then renders the plain result with org.json.
 */
package sdk.json.binding.core.converter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import sdk.json.binding.core.util.TypeUtils;
import tll.rtle.rtle.support.StringDecoder;

public final class JsonSerializer {
    /**
     * Unlike the reader list there is no SetConverter here; sets are serialized by
     * CollectionConverter.
     */
    public static List<Serializer> serializers;

    static {
        JsonSerializer.serializers = new ArrayList<Serializer>();
        JsonSerializer.serializers.add(new PrimitiveConverter());
        JsonSerializer.serializers.add(new EnumConverter());
        JsonSerializer.serializers.add(new DateConverter());
        JsonSerializer.serializers.add(new MapConverter());
        JsonSerializer.serializers.add(new CollectionConverter());
        JsonSerializer.serializers.add(new ArrayConverter());
        JsonSerializer.serializers.add(new BeanConverter());
    }

    /**
     * Dispatch goes by the runtime class, not a declared type, so a LinkedList held in an Object
     * field still reaches CollectionConverter.
     */
    public static Object toPlain(Object object) throws IllegalAccessException {
        if (object == null) {
            return null;
        }
        Object convert = null;
        for (Serializer serializer : JsonSerializer.serializers) {
            if (serializer.supports(object.getClass())) {
                convert = serializer.serialize(object);
                if (convert != null) {
                    return convert;
                }
                continue;
            }
        }
        throw new IllegalArgumentException(new StringBuilder(StringDecoder.decode(new byte[] {  }, new byte[] {  })).append(object.getClass()).toString());
    }

    public static String toJson(Object object) throws IllegalAccessException {
        if (object == null) {
            return null;
        }
        Object plain = toPlain(object);
        // Simple values are always emitted as JSON strings: the number 5 becomes the quoted text
        // "5", not a bare 5.
        if (TypeUtils.isSimpleType(plain.getClass())) {
            return JSONObject.quote(plain.toString());
        }
        if (Collection.class.isAssignableFrom(plain.getClass())) {
            // The cast to List holds because CollectionConverter and ArrayConverter both return an
            // ArrayList.
            List collection = (List)plain;
            return new JSONArray(collection).toString();
        }
        if (Map.class.isAssignableFrom(plain.getClass())) {
            Map map = (Map)plain;
            return new JSONObject(map).toString();
        }
        throw new IllegalArgumentException(new StringBuilder(StringDecoder.decode(new byte[] {  }, new byte[] {  })).append(plain.getClass()).toString());
    }
}
