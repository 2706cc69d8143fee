/*
 * Static facade that forwards each request to core SDK components. Many methods call
 * JCoreManager.onEvent with an integer event code and extra arguments. Others delegate directly to
 * CoreInfo, DeviceInfo, FileUtils, StringUtils, EventBridge, AesCipher or PropertyStore. onEvent
 * results come back as Object and are type-checked, with a fixed default used when the type does
 * not match. Some wrappers catch every Throwable and return that default, while others let
 * exceptions propagate. The class has no fields of its own.
 */
package cn.jiguang.action;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import cn.jiguang.api.JCoreManager;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class SdkUtils {
    /**
     * Sends event 19 with the given timestamp and returns the Long it yields. Any other result
     * falls back to the current time in whole seconds, for example 12345 ms gives 12. Exceptions
     * from onEvent are not caught here.
     */
    public static long getSyncTime(Context context, long timestamp) {
        Object v = JCoreManager.onEvent(context, null, 19, null, null, timestamp);
        if (v instanceof Long) {
            return (Long) v;
        }
        return (System.currentTimeMillis() / 1000l);
    }

    public static String getPlatformString() {
        // Event 92 is queried without a context; a non-String result or any Throwable yields the
        // empty string.
        try {
            Object v = cn.jiguang.api.JCoreManager.onEvent(null, null, 92, null, null);
            if (v instanceof String) {
                return (String)v;
            }
        } catch (Throwable throwable) {
        }
        return "";
    }

    public static String getStringByCode(int n) {
        return cn.jiguang.util.NetworkUtils.networkTypeLabel(n);
    }

    public static String getInfoString(Context context) {
        return cn.jiguang.coreinfo.CoreInfo.getInfoString(context);
    }

    public static String getStringForCode(Context context, int n) {
        return cn.jiguang.util.NetworkUtils.getSimOperator(context, n);
    }

    public static String getFileDigest(File file) {
        return cn.jiguang.util.FileUtils.readString(file);
    }

    public static JSONObject mergeJsonValue(Context context, JSONObject json, String value) {
        // Returns the JSONObject produced by CoreInfo.getJsonInfo, not json itself, so callers
        // should use the return value.
        return cn.jiguang.coreinfo.CoreInfo.getJsonInfo(context, json, value);
    }

    public static void reportBundle(Context context, Bundle bundle) {
        // The three report methods differ only in event code (16, 39, 15) and in how the payload
        // travels: in the Bundle slot, or as one or two trailing arguments.
        cn.jiguang.api.JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 16, null, bundle);
    }

    public static void reportObject(Context context, Object object) {
        cn.jiguang.api.JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 39, null, null, object);
    }

    public static void reportPair(Context context, Object object, Object object2) {
        cn.jiguang.api.JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 15, null, null, object, object2);
    }

    public static void sendJson(Context context, JSONObject json) {
        cn.jiguang.bridge2.EventBridge.reportJsonSafe(context, json);
    }

    public static void runOnWorkThread(Runnable runnable) {
        // runOnWorkThread, runDelayed and runOnMainThread hand the Runnable to onEvent under codes
        // 78, 83 and 76. runDelayed also passes n as a further trailing argument, whose meaning is
        // decided by the receiver.
        cn.jiguang.api.JCoreManager.onEvent(null, null, 78, null, null, runnable);
    }

    public static void runDelayed(Runnable runnable, int n) {
        cn.jiguang.api.JCoreManager.onEvent(null, null, 83, null, null, runnable, n);
    }

    public static void logEvent(String value) {
        // The value goes in the string slot of event 13, with no context and no Bundle.
        cn.jiguang.api.JCoreManager.onEvent(null, null, 13, value, null);
    }

    public static boolean hasPermission(Context context, String value) {
        return cn.jiguang.util.DeviceInfo.hasPermission(context, value);
    }

    public static boolean checkAndroidQ(Context context, boolean flag, String value) {
        return cn.jiguang.internal.JConstants.isAndroidQ(context, flag, value);
    }

    public static boolean verifyFile(File file, String value) {
        return cn.jiguang.util.FileUtils.writeString(file, value);
    }

    public static int getEventInt() {
        try {
            // Event 25 is read without a context; a non-Integer result or any Throwable gives 0.
            Object v = cn.jiguang.api.JCoreManager.onEvent(null, null, 25, null, null);
            if (v instanceof Integer) {
                return (Integer)v;
            }
        } catch (Throwable throwable) {
        }
        return 0;
    }

    public static String getStringByIndex(int n) {
        return cn.jiguang.bridge2.EventBridge.queryString(n);
    }

    public static String getStringInfo(Context context) {
        return cn.jiguang.coreinfo.CoreInfo.getRegistrationId(context);
    }

    public static String digestString(String value) {
        return cn.jiguang.util.StringUtils.digestHexUtf8(value);
    }

    public static void runOnMainThread(Runnable runnable) {
        cn.jiguang.api.JCoreManager.onEvent(null, null, 76, null, null, runnable);
    }

    public static boolean isPackageEnabled(Context context, String value) {
        return cn.jiguang.util.DeviceInfo.hasRequestedPermission(context, value);
    }

    public static long getLongValue(Context context) {
        return cn.jiguang.coreinfo.CoreInfo.getInstallTime(context);
    }

    public static String getStringValue(Context context, String value) {
        return cn.jiguang.util.DeviceInfo.getCachedSimInfo(context, value);
    }

    public static String hashString(String value) {
        return cn.jiguang.util.StringUtils.digestHex(value);
    }

    public static boolean isConnectionEnabled() {
        return cn.jiguang.bridge2.EventBridge.isSwitchEnabled();
    }

    public static int getSdkVersionInt() {
        return cn.jiguang.internal.JConstants.SDK_VERSION_INT;
    }

    public static String getChannelName(Context context) {
        return cn.jiguang.coreinfo.CoreInfo.getImei(context);
    }

    public static String getPreference(Context context, String value) {
        return cn.jiguang.util.DeviceInfo.getCachedSubscriberId(context, value);
    }

    public static String decodeString(String value) {
        return cn.jiguang.util.StringUtils.stripMatches(value);
    }

    public static boolean isServiceRunning() {
        return cn.jiguang.bridge2.EventBridge.queryFlag();
    }

    public static boolean isEnabled(Context context) {
        // Event 21 with the context; returns false unless onEvent yields a Boolean. Unlike
        // getEventInt, nothing is caught, so exceptions reach the caller.
        Object v = cn.jiguang.api.JCoreManager.onEvent(context, null, 21, null, null);
        if (v instanceof Boolean) {
            return (Boolean)v;
        }
        return false;
    }

    public static String getMetaData(Context context, String value) {
        return cn.jiguang.util.DeviceInfo.getCachedDeviceId(context, value);
    }

    public static byte[] decodeBytes(String value) {
        return cn.jiguang.util.StringUtils.toBytes(value);
    }

    public static long getStoredLong(Context context) {
        // Reads the option built by Option.createCounterOption from PropertyStore and unboxes it
        // with longValue().
        return cn.jiguang.setting.PropertyStore.get(context, cn.jiguang.setting.Option.createCounterOption()).longValue();
    }

    public static String getDeviceName() {
        return cn.jiguang.util.DeviceInfo.getLocalIpAddress();
    }

    public static String getStringPref(Context context, String value) {
        return cn.jiguang.util.DeviceInfo.getCachedSimSerial(context, value);
    }

    public static String encryptWithKey(String value) {
        // encryptWithKey and decryptWithKey both read CryptoConfig.AppKeyHolder.appKey at call
        // time, so any change to that field affects later calls of both.
        return cn.jiguang.crypto.AesCipher.encrypt(value, CryptoConfig.AppKeyHolder.appKey);
    }

    public static long getElapsedTime() {
        return cn.jiguang.bridge2.EventBridge.queryLong();
    }

    public static String getAppName(Context context) {
        return cn.jiguang.coreinfo.CoreInfo.getPackageName(context);
    }

    public static File getFileFor(Context context, String value) {
        return cn.jiguang.util.FileUtils.getFile(context, value);
    }

    public static String decryptWithKey(String value) {
        return cn.jiguang.crypto.AesCipher.decrypt(value, CryptoConfig.AppKeyHolder.appKey);
    }

    /**
     * Looks up key 2 in the map from EventBridge.queryBundleMap, reads one string from that Bundle
     * and parses it. Any Throwable is swallowed and 0 returned. For example, an empty string
     * passes isDigitsOnly but parseInt then throws. A digit string beyond int range, such as
     * 9999999999, also ends at 0.
     */
    public static int getSignalStrength() {
        try {
            Map map = cn.jiguang.bridge2.EventBridge.queryBundleMap();
            cn.jiguang.log3.Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + map.toString());
            if (map != null) {
                String value;
                if (map.containsKey(2) && TextUtils.isDigitsOnly(value = ((Bundle)map.get(2)).getString(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
                    return Integer.parseInt(value);
                }
            }
        } catch (Throwable throwable) {
        }
        return 0;
    }

    public static String getRegion(Context context) {
        return cn.jiguang.coreinfo.CoreInfo.getRegion(context);
    }

    public static void reportString(Context context, String value) {
        cn.jiguang.api.JCoreManager.onEvent(context, "", 88, null, null, value);
    }

    /**
     * Same steps as getSignalStrength, but for map key 23, with the same fallback to 0 on any
     * failure.
     */
    public static int getSignalLevel() {
        try {
            Map map = cn.jiguang.bridge2.EventBridge.queryBundleMap();
            cn.jiguang.log3.Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + map.toString());
            if (map != null) {
                String value;
                if (map.containsKey(23) && TextUtils.isDigitsOnly(value = ((Bundle)map.get(23)).getString(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
                    return Integer.parseInt(value);
                }
            }
        } catch (Throwable throwable) {
        }
        return 0;
    }

    public static long getLastSyncTime(Context context) {
        // Same event 19 as getSyncTime but without the timestamp argument; the fallback is again
        // the current time in seconds.
        Object v = cn.jiguang.api.JCoreManager.onEvent(context, null, 19, null, null);
        if (v instanceof Long) {
            return (Long) v;
        }
        return (System.currentTimeMillis() / 1000L);
    }

    public static int getVersionCode(Context context) {
        return cn.jiguang.coreinfo.CoreInfo.getPlatformType(context);
    }

    /**
     * Unlike the other Boolean wrappers, this one defaults to true: a non-Boolean result or a
     * Throwable, which is logged, both yield true.
     */
    public static boolean isEventEnabled() {
        try {
            Object v = cn.jiguang.api.JCoreManager.onEvent(null, null, 98, null, null);
            if (v instanceof Boolean) {
                return (Boolean)v;
            }
        } catch (Throwable throwable) {
            cn.jiguang.log3.Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), throwable);
        }
        return true;
    }

    public static boolean isServiceEnabled(Context context) {
        return cn.jiguang.util.DeviceInfo.isValidEnvironment(context);
    }

    public static String getRegistrationId(Context context) {
        return cn.jiguang.util.DeviceInfo.getNetworkType(context);
    }

    public static boolean isWifiConnected(Context context) {
        // Returns true only when the permission check passes, an active network exists, its
        // getType() is 0 and it reports connected. Each failed step returns false early, and any
        // Throwable is printed and yields false.
        try {
            if (!SdkUtils.hasPermission(context, StringDecoder.decode(new byte[]{}, new byte[]{}))) return false;
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getActiveNetworkInfo();
            if (networkInfo == null) return false;
            if (networkInfo.getType() != 0) return false;
            if (!networkInfo.isConnected()) return false;
            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    public static String getDeviceToken(Context context) {
        return cn.jiguang.util.DeviceInfo.getCachedAndroidId(context);
    }

    public static boolean canStart(Context context) {
        // Refuses only when all three hold: checkAndroidQ with flag true returns true,
        // isServiceRunning is false, and the permission is missing. Short-circuiting means the
        // permission is checked only in that case; every other combination returns true.
        if (checkAndroidQ(context, true, StringDecoder.decode(new byte[]{}, new byte[]{})) && !isServiceRunning() && !cn.jiguang.util.DeviceInfo.hasPermission(context, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            cn.jiguang.log3.Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
        return true;
    }

    public static byte getByteStatus(Context context) {
        return cn.jiguang.bridge2.EventBridge.queryByte(context);
    }

    public static String getSessionId(Context context) {
        return cn.jiguang.bridge2.EventBridge.queryContextString(context);
    }

    public static String getCachedValue(Context context) {
        // Passes a decoded name and 30000 to EventBridge.dispatchStringInt. Returns null, not an
        // empty string, when the result is not a String.
        Object v = cn.jiguang.bridge2.EventBridge.dispatchStringInt(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 30000);
        if (v instanceof String) {
            return (String)v;
        }
        return null;
    }

    public static String getPrimaryAddress(Context context) {
        Pair pair = cn.jiguang.bridge2.EventBridge.queryPair(context);
        // Uses pair.first only when the pair exists and its first element is not blank per
        // StringUtils.isBlank; otherwise returns the empty string.
        if (pair != null && !cn.jiguang.util.StringUtils.isBlank((String)pair.first)) {
            return (String)pair.first;
        }
        return "";
    }

    public static boolean isSupported(Context context) {
        // isSupported and isFeatureEnabled query codes 82 and 95 with a decoded name and return
        // false on any non-Boolean result, without catching exceptions.
        Object v = cn.jiguang.api.JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 82, null, null);
        if (v instanceof Boolean) {
            return (Boolean)v;
        }
        return false;
    }

    public static boolean isFeatureEnabled(Context context) {
        Object v = cn.jiguang.api.JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 95, null, null);
        if (v instanceof Boolean) {
            return (Boolean)v;
        }
        return false;
    }

    public static String getDataDirectory(Context context) {
        String basePath = cn.jiguang.util.DeviceInfo.getExternalFilesPath(context);
        String result;
        // Joins the external files path and two decoded segments with File.separator. When the
        // path is null or empty, TextUtils.isEmpty is true and the result is the empty string
        // rather than a relative path.
        if (!TextUtils.isEmpty(basePath)) {
            result = basePath + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{}) + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            result = "";
        }
        return result;
    }
}
