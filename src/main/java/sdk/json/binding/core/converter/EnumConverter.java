/*
 * Writes an enum as its constant name and reads it back with Enum.valueOf, so the JSON text must
 * match a constant exactly, case included.
 */
package sdk.json.binding.core.converter;

import java.lang.reflect.Type;

public final class EnumConverter implements Deserializer, Serializer {
    @Override
    public boolean supports(Class<?> type) {
        return Enum.class.isAssignableFrom(type);
    }

    @Override
    public Object deserialize(Object data, Type type) {
        return Enum.valueOf((Class)type, data.toString());
    }

    @Override
    public Object serialize(Object object) {
        return ((Enum)object).name();
    }
}
