/*
 * Maps JSON objects onto plain Java objects field by field, and back. Deserializing creates the
 * object through its no-argument constructor, then walks the class and each superclass up to
 * Object, setting every declared field whose name is a key in the JSON object after converting the
 * value through JsonReader with the field's generic type. Serializing walks the same hierarchy,
 * reads each field reflectively, converts non-null values via JsonSerializer and collects them in
 * a TreeMap, so keys come out sorted.
 */
package sdk.json.binding.core.converter;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import tll.rtle.rtle.support.StringDecoder;

public final class BeanConverter implements Deserializer, Serializer {
    @Override
    public boolean supports(Class<?> type) {
        // Accepting every class makes this the catch-all, so it has to stay last in both registry
        // lists or it would shadow every converter after it.
        return true;
    }

    @Override
    public Object deserialize(Object data, Type type) {
        if (data.getClass().equals(JSONObject.class)) {
            JSONObject jsonObject = (JSONObject)data;
            Class realType = (Class)type;
            try {
                Object bean = realType.newInstance();
                // Subclass fields are set first; a superclass field with the same name is then
                // also set from the same JSON key.
                for (Class resolution = realType; !resolution.equals(Object.class); resolution = resolution.getSuperclass()) {
                    Field[] fields = resolution.getDeclaredFields();
                    if (fields != null && fields.length > 0) {
                        for (Field field : fields) {
                            String name = field.getName();
                            Type fieldType = field.getGenericType();
                            if (jsonObject.has(name)) {
                                field.setAccessible(true);
                                Object value = jsonObject.opt(name);
                                value = JsonReader.deserialize(value, fieldType);
                                field.set(bean, value);
                            }
                        }
                    }
                }
                return bean;
            }
            catch (Throwable t) {
                // Covers a missing or inaccessible no-arg constructor and a converted value that
                // does not fit the field's type; the original exception propagates as thrown.
                throw sneakyThrow(t);
            }
        }
        return null;
    }

    @Override
    public Object serialize(Object data) throws IllegalAccessException {
        Map<String, Object> jsonObject = new TreeMap<String, Object>();
        Class<?> resolution = data.getClass();
        while (true) {
            Field[] fields = resolution.getDeclaredFields();
            // Fields are fetched before this check, but the loop stops before processing Object
            // itself, so only fields declared in user classes are written.
            if (resolution.equals(Object.class)) {
                break;
            }
            if (fields != null && fields.length > 0) {
                for (Field field : fields) {
                    Object fieldValue = null;
                    if (field != null && data != null) {
                        String fieldName = field.getName();
                        // A field whose name equals the decoded constant is left out of the
                        // output.
                        if (!StringDecoder.decode(new byte[] {  }, new byte[] {  }).equals(fieldName)) {
                            boolean access = field.isAccessible();
                            field.setAccessible(true);
                            fieldValue = field.get(data);
                            if (fieldValue != null) {
                                field.setAccessible(access);
                                fieldValue = JsonSerializer.toPlain(fieldValue);
                            }
                        }
                    }
                    // Null fields, and the excluded field, produce no key at all rather than a
                    // JSON null.
                    if (fieldValue != null) {
                        jsonObject.put(field.getName(), fieldValue);
                    }
                }
            }
            resolution = resolution.getSuperclass();
        }
        return jsonObject;
    }

    // Rethrows any throwable unchanged, without wrapping checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
