/*
 * Turns JSON text or already-parsed org.json values into Java objects of a requested type. parse
 * trims the text, wraps it in a JSONArray or JSONObject when it starts and ends with the matching
 * decoded markers, and otherwise hands the raw string on. deserialize then offers the value to
 * each registered deserializer in order and returns the first non-null result. Converters call
 * deserialize recursively for nested elements, fields and map values.
 */
package sdk.json.binding.core.converter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import sdk.json.binding.core.util.TypeUtils;
import tll.rtle.rtle.support.StringDecoder;

public final class JsonReader {
    /**
     * Order decides the winner: the first converter whose supports accepts the raw class and
     * returns non-null is used, so BeanConverter, which accepts everything, must stay last. The
     * list is public, static and shared by every caller.
     */
    public static List<Deserializer> deserializers;

    static {
        JsonReader.deserializers = new ArrayList<Deserializer>();
        JsonReader.deserializers.add(new PrimitiveConverter());
        JsonReader.deserializers.add(new EnumConverter());
        JsonReader.deserializers.add(new DateConverter());
        JsonReader.deserializers.add(new MapConverter());
        JsonReader.deserializers.add(new SetConverter());
        JsonReader.deserializers.add(new CollectionConverter());
        JsonReader.deserializers.add(new ArrayConverter());
        JsonReader.deserializers.add(new BeanConverter());
    }

    public static final Object parse(String data, Type type) {
        try {
            return parseJson(data, type);
        } catch (org.json.JSONException e) {
            // org.json's parse errors are checked; this reader's are not
            throw new IllegalArgumentException(e);
        }
    }

    private static Object parseJson(String data, Type type) throws org.json.JSONException {
        // Null or empty text gives null without consulting any converter.
        if (data != null && data.length() != 0) {
            data = data.trim();
            Object json = null;
            if (data.startsWith(StringDecoder.decode(new byte[] { -31 }, new byte[] {  })) && data.endsWith(StringDecoder.decode(new byte[] { 78 }, new byte[] {  }))) {
                json = new JSONArray(data);
            }
            else if (data.startsWith(StringDecoder.decode(new byte[] { -51 }, new byte[] {  })) && data.endsWith(StringDecoder.decode(new byte[] { -73 }, new byte[] { -54, 109 }))) {
                json = new JSONObject(data);
            }
            else {
                return deserialize(data, type);
            }
            return deserialize(json, type);
        }
        return null;
    }

    public static final <T> T deserialize(Object data, Type type) {
        for (Deserializer deserializer : JsonReader.deserializers) {
            if (deserializer.supports(TypeUtils.toRawClass(type))) {
                Object o = deserializer.deserialize(data, type);
                if (o == null) {
                    continue;
                }
                return (T)o;
            }
        }
        return null;
    }
}
