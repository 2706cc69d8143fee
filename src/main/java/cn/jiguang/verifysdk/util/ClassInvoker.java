/*
 * Loads a class by name through the context's class loader and calls one of its two-String
 * methods, returning its String result or the fallback str2.
 */
package cn.jiguang.verifysdk.util;

import android.content.Context;

import tll.rtle.rtle.support.StringDecoder;

public class ClassInvoker {
    // Calls a static (String, String) method of a class loaded by name; falls back to str2.
    public static String invokeStringMethod(Context context, String str1, String str2) {
        try {
            String className = StringDecoder.decode(new byte[]{}, new byte[]{});
            String methodName = StringDecoder.decode(new byte[]{}, new byte[]{});
            Class<?> clazz = context.getClassLoader().loadClass(className);
            Class[] params = new Class[]{String.class, String.class};
            // Passing clazz as the receiver only works for a static method. A non-String result
            // throws ClassCastException, which the generic catch turns into str2.
            Object objectMethod = clazz.getMethod(methodName, params).invoke(clazz, new Object[]{new String(str1), new String(str2)});
            return (String) objectMethod;
        } catch (IllegalArgumentException e) {
            // IllegalArgumentException, for example from invoking a non-static method, is rethrown
            // rather than replaced by str2.
            throw e;
        } catch (Exception e) {
            return str2;
        }
    }
}
