/*
 * Caches the app's version name and label in static fields, filling both from the app's own
 * package info when a getter finds its field still null. A failed load leaves the fields null, so
 * getters return an empty string and the next call tries again. Separately, getPlatformVersion
 * reads a value by reflection from a class whose name is decoded at run time.
 */
package cn.jiguang.base;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.lang.reflect.InvocationTargetException;

import cn.jiguang.packageutil.PackageHelper;
import tll.rtle.rtle.support.StringDecoder;

public class AppInfo {
    public static String versionName;
    public static String appName;

    // Invokes a public no-argument static method of the given class by name.
    public static Object invokeStatic(Class<?> cls, String str) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The class object is passed as the receiver, which reflection ignores for a static
        // method.
        return cls.getMethod(str).invoke(cls);
    }

    public static String getPlatformVersion() {
        try {
            // A missing class or method is caught below and yields null; a method returning null
            // gives the text "null".
            Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return String.valueOf(invokeStatic(cls, StringDecoder.decode(new byte[]{}, new byte[]{})));
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        if (versionName == null) {
            loadAppInfo(context);
        }
        return versionName == null ? "" : versionName;
    }

    public static String getAppName(Context context) {
        if (appName == null) {
            loadAppInfo(context);
        }
        return appName == null ? "" : appName;
    }

    public static void loadAppInfo(Context context) {
        try {
            PackageInfo ownPackageInfo = PackageHelper.getOwnPackageInfo(context, 0);
            if (ownPackageInfo != null) {
                String str = ownPackageInfo.versionName;
                // A label that is not a resource has labelRes 0, so getString throws and the catch
                // leaves both fields unset.
                int i = ownPackageInfo.applicationInfo.labelRes;
                String string = context.getResources().getString(i);
                // appName is assigned before versionName is read, so a null versionName throws
                // after appName is set, leaving versionName null.
                appName = string;
                // Keeps at most 30 characters; a 35-character name is cut to its first 30.
                versionName = str.length() > 30 ? str.substring(0, 30) : str;
            } else {
                Logger.debugLocal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Throwable e) {
            Logger.debugLocal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
