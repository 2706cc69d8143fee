/*
 * Passes simple values, as judged by TypeUtils.isSimpleType, through unchanged in both directions,
 * relying on org.json to hold strings, numbers and booleans already.
 */
package sdk.json.binding.core.converter;

import java.lang.reflect.Type;

import sdk.json.binding.core.util.TypeUtils;

public final class PrimitiveConverter implements Deserializer, Serializer {
    @Override
    public boolean supports(Class<?> type) {
        return TypeUtils.isSimpleType(type);
    }

    @Override
    public Object deserialize(Object data, Type type) {
        return data;
    }

    @Override
    public Object serialize(Object data) {
        return data;
    }
}
