/*
 * Converts JSON arrays to Java collections and any collection back to a List. Deserializing picks
 * a concrete collection for the declared type through newCollection, takes the element type from
 * the first type argument, and converts each element through JsonReader before adding it.
 * Serializing iterates the collection and converts each item via JsonSerializer.
 */
package sdk.json.binding.core.converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import sdk.json.binding.core.util.TypeUtils;
import tll.rtle.rtle.support.StringDecoder;

public final class CollectionConverter implements Deserializer, Serializer {
    /**
     * Tests, in order, whether the requested type is a supertype of each candidate: Collection and
     * Set match HashSet first, List matches ArrayList, and SortedSet reaches TreeSet. Types
     * matching none are instantiated directly, which needs an accessible no-arg constructor, and
     * any failure becomes an IllegalArgumentException naming the type.
     */
    public static Collection<Object> newCollection(Class<?> rawType, Type fieldType) {
        Collection value;
        // AbstractCollection is a supertype of HashSet, so without this check it would get a
        // HashSet instead of an ArrayList.
        if (rawType == AbstractCollection.class) {
            value = new ArrayList<Object>();
        }
        else if (rawType.isAssignableFrom(HashSet.class)) {
            value = new HashSet<Object>();
        }
        else if (rawType.isAssignableFrom(LinkedHashSet.class)) {
            value = new LinkedHashSet<Object>();
        }
        else if (rawType.isAssignableFrom(TreeSet.class)) {
            value = new TreeSet<Object>();
        }
        else if (rawType.isAssignableFrom(ArrayList.class)) {
            value = new ArrayList<Object>();
        }
        else if (rawType.isAssignableFrom(EnumSet.class)) {
            // Reached only for EnumSet itself, since each of its supertypes matches an earlier
            // branch; EnumSet.noneOf needs the element class taken from the type argument.
            Type itemType = null;
            if (fieldType instanceof ParameterizedType) {
                itemType = ((ParameterizedType)fieldType).getActualTypeArguments()[0];
            }
            else {
                itemType = Object.class;
            }
            value = EnumSet.noneOf((Class)itemType);
        }
        else {
            try {
                value = (Collection)rawType.newInstance();
            }
            catch (Exception e) {
                throw new IllegalArgumentException(new StringBuilder(StringDecoder.decode(new byte[] {  }, new byte[] {  })).append(rawType.getName()).toString());
            }
        }
        return value;
    }

    @Override
    public boolean supports(Class<?> type) {
        return Collection.class.isAssignableFrom(type);
    }

    @Override
    public Object deserialize(Object data, Type type) {
        if (data.getClass().equals(JSONArray.class)) {
            Class rawType = TypeUtils.toRawClass(type);
            JSONArray jsonArray = (JSONArray)data;
            Collection<Object> collection = newCollection(rawType, type);
            Type itemType = null;
            if (type instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType)type;
                itemType = parameterized.getActualTypeArguments()[0];
            }
            else {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[] {  }, new byte[] {  }));
            }
            // Elements are added in JSON order; through JsonReader, Set targets are normally taken
            // by SetConverter first.
            for (int i = 0; i < jsonArray.length(); ++i) {
                Object value = jsonArray.opt(i);
                value = JsonReader.deserialize(value, itemType);
                collection.add(value);
            }
            return collection;
        }
        return null;
    }

    @Override
    public Object serialize(Object data) throws IllegalAccessException {
        List json = new ArrayList();
        // The cast to Iterable holds because supports only admits Collection types.
        Iterator it = ((Iterable<Object>)data).iterator();
        while (it.hasNext()) {
            Object item = it.next();
            item = JsonSerializer.toPlain(item);
            json.add(item);
        }
        return json;
    }
}
