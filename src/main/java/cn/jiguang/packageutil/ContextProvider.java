/*
 * Finds the running Application object by reflection and offers small reflective helpers.
 * getApplication asks getInstance for a holder object, which reads a static field through
 * getFieldInstance and only falls back to the static method in getMethodInstance when that yields
 * null. It then calls a public no-argument method on the holder and casts the result. Class and
 * member names come from StringDecoder at call time, and lookup failures end in null, while
 * invokeMethod and its two checks throw instead.
 */
package cn.jiguang.packageutil;

import android.app.Application;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import cn.jiguang.log2.Logger;
import tll.rtle.rtle.support.StringDecoder;

/**
 * 应用信息提供类
 */
public class ContextProvider {

    /**
     * Every Throwable is caught, so any failure returns null; this includes getInstance giving
     * null while the invoked method is an instance method, where Method.invoke throws
     * NullPointerException.
     */
    public static Application getApplication() {
        Application application = null;

        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Object object = getInstance();
            Object obApplication = clazz.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{})).invoke(object);
            if (obApplication != null) {
                application = (Application) obApplication;
            }
        } catch (Throwable ignore) {
        }

        return application;
    }

    /**
     * Uses Class.getMethod, so only public methods, inherited ones included, are reachable; both
     * checks run before the lookup, and lookup or invocation exceptions reach the caller.
     */
    public static Object invokeMethod(Object instance, String methodName, Object[] args, Class[] types) throws Exception {
        checkNotNull(instance);
        checkArgumentCount(types, args);
        Method method = instance.getClass().getMethod(methodName, types);
        return method.invoke(instance, args);
    }

    public static void checkNotNull(Object instance) throws Exception {
        if (instance == null) {
            throw new Exception(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    public static void checkArgumentCount(Class<?>[] types, Object[] args) throws Exception {
        // A null array counts as zero, so null args with null types passes, while two types with
        // one arg throws.
        int argCount = args == null ? 0 : args.length;
        int typesCount = types == null ? 0 : types.length;
        if (argCount != typesCount) {
            throw new Exception(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    public static Object getInstance() {
        // The field is preferred; the method is tried only when the field read failed or held
        // null, and each failed attempt logs its own warning.
        Object object = getFieldInstance();
        if (object != null) {
            return object;
        } else {
            object = getMethodInstance();
            return object;
        }
    }


    public static String getStaticString() {

        String result = null;

        try {
            // Resolves the class through the loader that loaded Application, and initialize=false
            // keeps its static initializers from running at lookup.
            ClassLoader classLoader = Application.class.getClassLoader();
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}), false, classLoader);
            // getDeclaredMethod finds a method of any visibility declared on that class itself,
            // hence setAccessible before the static, no-argument invoke.
            final Method method = clazz.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            method.setAccessible(true);
            Object object = method.invoke(null);
            // A non-String result, null included, leaves the result null.
            if (object instanceof String) {
                result = (String) object;
            }
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }

        return result;
    }

    public static Object getFieldInstance() {
        Object object = null;
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Reads a static field, so get takes null; setAccessible lets a private field be read.
            Field field = clazz.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            object = field.get(null);
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return object;
    }

    public static Object getMethodInstance() {
        Object ob = null;
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // getMethod only finds public methods, and the target must be static with no
            // parameters, since invoke passes null and no arguments.
            Method method = clazz.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            ob = method.invoke(null);
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return ob;
    }
}
