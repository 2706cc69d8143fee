/*
 * Converts a parsed JSON value to a target type; a null result passes to the next converter.
 */
package sdk.json.binding.core.converter;

import java.lang.reflect.Type;

public interface Deserializer {
    boolean supports(Class<?> type);

    Object deserialize(Object data, Type type);
}
