/*
 * Converts an object to a plain JSON-ready value; null passes to the next serializer.
 */
package sdk.json.binding.core.converter;

public interface Serializer {
    boolean supports(Class<?> type);

    Object serialize(Object data) throws IllegalAccessException;
}
