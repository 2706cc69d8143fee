/*
 * Static accessors that fetch app and device values by sending numbered requests through
 * JCoreManager.onEvent. Each getter passes a fixed request code and returns the reply only when it
 * has the expected type. Otherwise it falls back to a fixed default: "" for most strings, null for
 * the profile id and package info, 0 for install time, 1 for platform type, true for push enabled
 * and an empty JSONObject for app info. Every Throwable is swallowed, so callers never see a
 * failure, only the default.
 */
package cn.jiguang.coreinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.internal.JConstants;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class CoreInfo {


    /**
     * Request code 4; a null or non-String reply, or any thrown error, gives "".
     */
    public static String getAppKey(Context context) {
        try {
            Object event = JCoreManager.onEvent(context,null, 4, null, null);
            if (event instanceof String) {
                return (String) event;
            }
        }catch (Throwable th){}
        return "";
    }

    public static String getChannel(Context context){
        try {
            Object event = JCoreManager.onEvent(context,null, 7, null, null);
            if (event instanceof String) {
                return (String) event;
            }
        }catch (Throwable th){}
        return "";
    }

    public static String getImei(Context context) {
        try {
            Object event = JCoreManager.onEvent(context,null, 6, null, null);
            if (event instanceof String) {
                return (String) event;
            }
        }catch (Throwable th){}
        return "";
    }

    public static String getPackageName(Context context){
        try {
            // Unlike the first three getters, this one passes a StringDecoder result as the second
            // argument along with code 8.
            Object event = JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}),8, null, null);
            if (event instanceof String) {
                return (String) event;
            }
        }catch (Throwable th){}
        return "";
    }



    /**
     * SDK 332 及以上通过 JCore 获取，否则直接查询 PackageManager
     */
    public static PackageInfo getPackageInfo2(Context context, String packageName, int version) {
        try {
            // A null context, an empty package name or a negative flags value returns null without
            // any lookup.
            if (context != null && !TextUtils.isEmpty(packageName) && version >= 0) {
                // From SDK version 332 on, the lookup goes through request 99 with the package
                // name and flags as extra arguments. A reply that is not a PackageInfo gives null;
                // it does not fall back to the PackageManager.
                if (JConstants.SDK_VERSION_INT >= 332) {
                Object event = JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}),99, null, null, packageName, version);
                if (event instanceof PackageInfo) {
                    return (PackageInfo) event;
                }
            } else {
                    // Older SDK versions query the PackageManager directly; NameNotFoundException
                    // for an unknown package is caught below and gives null.
                    return context.getPackageManager().getPackageInfo(packageName, version);
                }
            }
        } catch (Throwable th) {
        }
        return null;
    }


    /**
     * 获取应用信息包装方法
     *
     * @param context     context
     * @param bundleParam 入参
     * @param className   类名
     * @return 返回JSONObject，失败时为空对象
     */
    public static JSONObject getJsonInfo(Context context, JSONObject bundleParam, String className) {
        try {
            Object event = JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}),26, null, null, bundleParam, className);
            if (event instanceof JSONObject) {
                return (JSONObject) event;
            }
        } catch (Throwable th) {
        }
        // A fresh empty object rather than null, so callers can read it without a null check.
        return new JSONObject();
    }

    public static long getInstallTime(Context context){
        try {
            Object event = JCoreManager.onEvent(context,null, 20, null, null);
            if (event instanceof Long) {
                // Unboxed to long; 0 means the value could not be obtained.
                return (Long) event;
            }
        }catch (Throwable th){}
        return 0;
    }

    public static int getPlatformType(Context context) {
        try {
            Object event = JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}),102, null, null);
            if (event instanceof Integer) {
                return (int) event;
            }
        } catch (Throwable th) {
        }
        // A missing or non-Integer reply gives 1.
        return 1;
    }


    public static String getRegistrationId(Context context) {
        try {
            Object event = JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}),34, null, null);
            if (event instanceof String) {
                return (String) event;
            }
        } catch (Throwable th) {
        }
        return "";
    }

    public static boolean isPushEnabled(Context context){
        try {
            Object event = JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}),58, null, null);
            if (event instanceof Boolean) {
                return (Boolean) event;
            }
        } catch (Throwable th) {
        }
        // Defaults to true, so a failed lookup treats push as enabled.
        return true;
    }

    public static String getProfileId(Context context) {
        try {
            Object event = JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}),107, null, null);
            if (event instanceof String) {
                return (String) event;
            }
        } catch (Throwable th) {
        }
        // Unlike the other string getters, this returns null on failure, so callers must
        // null-check.
        return null;
    }


}
