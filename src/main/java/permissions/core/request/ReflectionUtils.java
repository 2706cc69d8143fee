package permissions.core.request;

import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import compat.content.permission.SelfPermissions;

/** Reflection the permission request rests on: the annotated result methods and the owner package. */
public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /** PackageManager.PERMISSION_GRANTED (0) when held, else 1. */
    public static int checkPermission(Context context, String permission) {
        return SelfPermissions.check(context, permission) == PackageManager.PERMISSION_GRANTED ? 0 : 1;
    }

    /** The package of the running app (ActivityThread.currentPackageName), which hosts the proxy activity. */
    public static String getOwnerPackage() {
        try {
            return (String) Class.forName("android.app.ActivityThread").getMethod("currentPackageName").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static void invokeAnnotated(Object target, int requestCode, Class<? extends Annotation> type, String[] permissions) {
        invoke(target, requestCode, type, permissions);
    }

    public static void invokeAnnotatedWith(Object target, int requestCode, Class<? extends Annotation> type, BinderCallback callback) {
        invoke(target, requestCode, type, callback);
    }

    /** Calls the target's methods that carry the annotation with this request code, with the argument if they take one. */
    private static void invoke(Object target, int requestCode, Class<? extends Annotation> type, Object argument) {
        if (target == null) {
            return;
        }
        for (Method method : target.getClass().getDeclaredMethods()) {
            Annotation annotation = method.getAnnotation(type);
            if (annotation == null) {
                continue;
            }
            try {
                if ((Integer) type.getMethod("value").invoke(annotation) != requestCode) {
                    continue;
                }
                method.setAccessible(true);
                if (method.getParameterTypes().length == 0) {
                    method.invoke(target);
                } else {
                    method.invoke(target, argument);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
