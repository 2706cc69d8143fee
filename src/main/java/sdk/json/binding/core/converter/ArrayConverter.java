/*
 * Converts between Java object arrays and JSON arrays. Deserializing builds a typed array as long
 * as the JSON array and runs each element back through JsonReader with the component type, so
 * nested arrays, beans and collections recurse. Serializing turns each element into a plain value
 * via JsonSerializer and returns the results as a List.
 */
package sdk.json.binding.core.converter;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import tll.rtle.rtle.support.StringDecoder;

public final class ArrayConverter implements Deserializer, Serializer {
    @Override
    public boolean supports(Class<?> type) {
        return type.isArray();
    }

    @Override
    public Object deserialize(Object data, Type type) {
        // Anything but an exact JSONArray yields null, so JsonReader moves on to its next
        // deserializer.
        if (data.getClass().equals(JSONArray.class)) {
            JSONArray jsonArray = (JSONArray)data;
            // Only array types given as a plain Class are built here, because Array.newInstance
            // needs a component Class; a generic array type is rejected.
            if (!(type instanceof GenericArrayType)) {
                Type itemType = ((Class)type).getComponentType();
                int size = jsonArray.length();
                Object array = Array.newInstance((Class<?>)itemType, size);
                for (int i = 0; i < size; ++i) {
                    Object object = jsonArray.opt(i);
                    object = JsonReader.deserialize(object, itemType);
                    Array.set(array, i, object);
                }
                return array;
            }
            throw new IllegalArgumentException(StringDecoder.decode(new byte[] {  }, new byte[] {  }));
        }
        return null;
    }

    @Override
    public Object serialize(Object data) throws IllegalAccessException {
        Object[] array = (Object[])data;
        List json = new ArrayList();
        for (Object item : array) {
            json.add(JsonSerializer.toPlain(item));
        }
        return json;
    }
}
