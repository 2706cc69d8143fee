/*
 * Reads values from classes loaded by name at run time through reflection and returns a fallback
 * instead of throwing. invokeService is the single dispatch point: getLong, getPackageInfo and
 * getStringFromService each pass their own integer service type and keep the result only if it has
 * the expected type. The other getters read a static field or chain two method calls. Two of them
 * keep the first good value in the public static fields cachedString and cachedFlag, so later
 * calls skip the lookup. Any Throwable is logged at debug level and mapped to 0, null, false or an
 * empty string.
 */
package cn.jiguang.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import cn.jiguang.log.Logger;

import tll.rtle.rtle.support.StringDecoder;

public class ReflectHelper {

    /**
     * Memo for getCachedString; a null or empty value makes the next call read the field again.
     */
    public static String cachedString;
    /**
     * Memo for getStaticBoolean; it stays null until the field has once yielded a Boolean.
     */
    public static Boolean cachedFlag;

    /**
     * Service type 20. A null result from a failed dispatch, or any non-Long result, becomes 0.
     */
    public static long getLong(Context ctx) {
        Object retObj = invokeService(ctx, (String) null, 20, (String) null, (Bundle) null, new Object[0]);
        return (retObj instanceof Long) ? (Long) retObj : 0L;
    }

    /**
     * Service type 98. The caller's varargs go through as the trailing argument array, and any
     * result that is not a PackageInfo gives null.
     */
    public static PackageInfo getPackageInfo(Context context, Object... args) {
        Object object = invokeService(context, (String) null, 98, (String) null, (Bundle) null, args);
        return (object instanceof PackageInfo) ? (PackageInfo) object : null;
    }

    // Dispatches the call to a static method looked up by reflection
    public static Object invokeService(Context ctx, String id, int serviceType, String action, Bundle bundle, Object... args) {
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The target must be static with exactly the parameters (Context, String, int, String,
            // Bundle, Object[]). The null receiver makes it a static call, and serviceType is
            // boxed to match the int parameter.
            return clazz.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.class, String.class, Integer.TYPE, String.class, Bundle.class, Object[].class).invoke((Object) null, ctx, id, serviceType, action, bundle, args);
        } catch (Throwable ignored) {
            // Exceptions thrown inside the target arrive wrapped by Method.invoke, so the logged
            // message is the wrapper's and may be null.
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ignored.getMessage());
        }
        return null;
    }

    public static Map<Integer, Bundle> getBundleMap() {
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method me2 = clazz.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method me3 = clazz.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The first method is called with a null receiver, and its result becomes the receiver
            // of the second. If the second is an instance method and the first returns null, the
            // call throws and ends in the null return.
            Object o = me3.invoke(me2.invoke((Object) null));
            if (o instanceof Map) {
                // Only the Map type is checked, not the key and value types, so a wrong entry type
                // fails later where the caller uses it.
                return (Map<Integer, Bundle>) o;
            }
        } catch (Throwable ignored) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ignored.getMessage());
        }
        return null;
    }

    public static int getStaticInt() {
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Field field = clazz.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // getDeclaredField can return a private field, so access is opened before reading; the
            // null receiver reads a static field.
            field.setAccessible(true);
            Object o = field.get((Object) null);
            if (o instanceof Integer) {
                return (Integer) o;
            }
        } catch (Throwable ignored) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ignored.getMessage());
        }
        return 0;
    }


    /**
     * Service type 6; any non-String result, including a failed dispatch, gives null.
     */
    public static String getStringFromService(Context context) {
        Object object = invokeService(context, (String) null, 6, (String) null, (Bundle) null, new Object[0]);
        return object instanceof String ? (String) object : null;
    }

    public static String getStaticString() {
        try {
            Field field = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{})).getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            Object o = field.get((Object) null);
            if (o instanceof String) {
                return (String) o;
            }
        } catch (Throwable ignored) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ignored.getMessage());
        }
        // Unlike getCachedString, this returns the empty string both on failure and when the field
        // holds a non-String.
        return "";
    }

    public static boolean getStaticBoolean() {
        try {
            if (cachedFlag != null) {
                return cachedFlag;
            }
            // getField, unlike the other lookups here, finds only public fields, inherited ones
            // included.
            Field field = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{})).getField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            Object o = field.get((Object) null);
            if (o instanceof Boolean) {
                cachedFlag = (Boolean) o;
            }
            // If nothing is cached and the field held no Boolean, unboxing the null cache throws,
            // and the catch below turns that into false.
            return cachedFlag;
        } catch (Throwable ignored) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ignored.getMessage());
        }
        return false;
    }

    public static String getCachedString() {
        try {
            // TextUtils.isEmpty treats both null and "" as not cached.
            if (!TextUtils.isEmpty(cachedString)) {
                return cachedString;
            }
            Field field = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{})).getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            Object o = field.get((Object) null);
            if (o instanceof String) {
                cachedString = (String) o;
            }
            // When the field holds no String and nothing was cached, this returns null rather than
            // the empty string of the failure path.
            return cachedString;
        } catch (Throwable ignored) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ignored.getMessage());
        }
        return "";
    }
}
