/*
 * Represents a Date as its epoch millisecond count: serializing returns getTime() and
 * deserializing builds a Date from a long, so 1500 becomes a Date 1.5 seconds after the epoch.
 */
package sdk.json.binding.core.converter;

import java.lang.reflect.Type;
import java.util.Date;

public final class DateConverter implements Deserializer, Serializer {
    @Override
    public boolean supports(Class<?> type) {
        return Date.class.isAssignableFrom(type);
    }

    @Override
    public Object deserialize(Object data, Type type) {
        return new Date((long) data);
    }

    @Override
    public Object serialize(Object data) {
        return ((Date)data).getTime();
    }
}
