/*
 * Looks up a static method by class name, method name and parameter types, and calls it; lookup
 * failures and the method's own exceptions reach the caller.
 */
package sdk.client.core.main.util;

import java.lang.reflect.Method;

/** Calls a static method named by class and method name. */
public final class ReflectionHelper {
    private ReflectionHelper() {
    }

    public static Object invokeStaticMethodWithArgTypes(String className, String methodName, Class<?>[] argTypes,
                                                        Object... args) throws Exception {
        Method method = Class.forName(className).getDeclaredMethod(methodName, argTypes);
        // Lets private methods be called too.
        method.setAccessible(true);
        return method.invoke(null, args);
    }

    public static Object invokeStaticMethod(String className, String methodName) throws Exception {
        return invokeStaticMethodWithArgTypes(className, methodName, new Class<?>[0]);
    }
}
