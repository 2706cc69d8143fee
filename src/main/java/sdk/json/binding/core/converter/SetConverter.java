/*
 * Reads a JSON array into a Set, converting each element through JsonReader; it serves the reader
 * side only.
 */
package sdk.json.binding.core.converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

public final class SetConverter implements Deserializer {
    @Override
    public boolean supports(Class<?> type) {
        return Set.class.isAssignableFrom(type);
    }

    @Override
    public Object deserialize(Object data, Type type) {
        if (data.getClass().equals(JSONArray.class)) {
            JSONArray jsonArray = (JSONArray)data;
            // Always a HashSet, whatever Set subtype was requested; element order is not kept and
            // equal values collapse, so [1, 1, 2] yields two elements.
            Collection<Object> collection = new HashSet<Object>();
            // Unlike CollectionConverter, a raw Set type is not rejected; its elements are
            // requested as Object.
            Type elementType = Object.class;
            if (type instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType)type;
                elementType = parameterized.getActualTypeArguments()[0];
            }
            for (int i = 0; i < jsonArray.length(); ++i) {
                Object value = jsonArray.opt(i);
                value = JsonReader.deserialize(value, elementType);
                collection.add(value);
            }
            return collection;
        }
        return null;
    }
}
