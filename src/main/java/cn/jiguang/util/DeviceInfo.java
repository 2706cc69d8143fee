/*
 * Collects device, network and app details for the rest of the SDK through static methods that
 * share public static fields as in-memory caches. Most getters first ask ActionController whether
 * an action id may run, and return an empty or neutral value when it may not. Identifiers that are
 * costly or sensitive go through CacheThrottle with an anonymous provider that reads one static
 * field, writes it back, and fetches a live value from a plain getter such as getImei or
 * getDeviceMac. Wi-Fi details come from one WifiInfo kept by getWifiInfo and re-read under
 * RateLimiter keys. getWifiSsid and getCachedSimInfo reset each other's cached values by comparing
 * lastWifiTime with lastLookupTime.
 */
package cn.jiguang.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.jiguang.control.ActionController;
import cn.jiguang.coreinfo.CoreInfo;
import cn.jiguang.security.RootDetector;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log3.Logger;
import cn.jiguang.throttle.CacheThrottle;

import java.io.File;
import java.io.FileInputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Be used to get information of device.
 */
public class DeviceInfo {

    /**
     * Filled lazily by getPackageName; once it is non-empty it is returned without asking the
     * Context again.
     */
    public static String packageName = "";
    /**
     * Set by getExternalFilesPath the first time a top directory is found; empty means it has not
     * been found yet.
     */
    public static String externalFilesPath = "";
    /**
     * Cached by getProcessName; null or empty means the next call tries every source again.
     */
    public static String processName;

    /**
     * Last WifiInfo read by getWifiInfo; it keeps its old value, possibly null, while the rate
     * limit holds or the read fails.
     */
    public static WifiInfo wifiInfo;
    /**
     * Last SSID read by getWifiSsid; the provider in getCachedSimInfo clears it through
     * setWifiSsid when the cached identifier changes.
     */
    public static String wifiSsid = "";
    /**
     * Wall-clock milliseconds of the latest SSID read in getWifiSsid, compared with lastLookupTime
     * to order Wi-Fi reads against identifier lookups.
     */
    public static long lastWifiTime = 0;
    /**
     * Last MAC read by getWifiMac, returned unchanged while that read is rate limited.
     */
    public static String macAddress;
    public static String wifiBssid = "";
    /**
     * Last signal level read by getWifiRssi; 0 until the first read.
     */
    public static int wifiRssi = 0;
    /**
     * Last network id read by getWifiNetworkId; 0 until the first read.
     */
    public static int wifiNetworkId = 0;

    /**
     * Holds the value getCachedSimSerial caches for action 1023, which comes from getSimSerial.
     */
    public static String cachedDeviceId = "";
    /**
     * Holds the value getCachedDeviceId(Context, String) caches for action 2004, which comes from
     * getImei.
     */
    public static String cachedSerial = "";
    /**
     * Cached result of getImsi for action 2005.
     */
    public static String cachedSubscriberId = "";
    /**
     * Cached result of readSecureSetting for action 2000, read and written by the provider in
     * getCachedSecureSetting.
     */
    public static String cachedMacFallback = "";
    /**
     * Cached root check result for action 2500; the Boolean wrapper lets null mean that nothing is
     * cached yet.
     */
    public static Boolean cachedFlagA = null;
    /**
     * Cached result for action 1027 in isTrackingEnabled; null means that nothing is cached.
     */
    public static Boolean cachedFlagB = null;
    /**
     * Cached identifier for action 2007 in getCachedSimInfo; getWifiSsid empties it when the SSID
     * changes after a lookup.
     */
    public static String cachedIdentifier = "";
    /**
     * Cache interval that getCachedSimInfo hands to CacheThrottle: 60 * 60 * 1000 = 3,600,000 ms,
     * or one hour. After an SSID change on Android Q and later, getWifiSsid lowers it to 600,000
     * ms, or ten minutes, and nothing in this class raises it again.
     */
    public static long wifiCacheInterval = 60 * 60 * 1000;
    /**
     * Wall-clock milliseconds when getCachedSimInfo last fetched a live identifier.
     */
    public static long lastLookupTime = 0;

    /**
     * First non-loopback IPv4 address found by getIpAddress; once set, nothing in this class
     * clears it.
     */
    public static String ipAddress = "";
    public static long lastTelephonyTime = 0;

    /**
     * Maps a package key to PackageInfo entries keyed by flag; the static block seeds it with one
     * key that maps to null.
     */
    public static HashMap<String, HashMap<Integer, PackageInfo>> packageInfoCache
        = new HashMap<String, HashMap<Integer, PackageInfo>>();

    static {
        packageInfoCache.put(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }


    /**
     * Reads a value from Settings.Secure.
     */
    public static String getSecureSetting(Context context) {
        // Starts empty, so a failed read, which the catch swallows, reaches the format check and
        // yields an empty string.
        String id = "";
        try {
            id = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, new byte[]{}));
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + id);
        } catch (Throwable th) {
        }
        // Only a value that StringUtils.isValidFormat accepts is returned; a null or rejected
        // value becomes an empty string.
        if (StringUtils.isValidFormat(id)) {
            return id;
        }
        return "";
    }

    /**
     * Returns the Settings.Secure value through CacheThrottle under action 2000, using
     * cachedMacFallback as its store. The gate here is checkAction rather than canAct, and a
     * closed gate or a non-String result gives an empty string.
     */
    public static String getCachedSecureSetting(Context context) {
        if (ActionController.getInstance().checkAction(2000)) {
            Object val = CacheThrottle.fetchCached(context, 2000, new CacheThrottle.BaseProvider() {
                @Override
                public Object loadCached() {
                    // The provider's three methods bind CacheThrottle to one static field: they
                    // read it, write it back, and fetch a live value.
                    return DeviceInfo.getCachedMacFallback();
                }

                @Override
                public void saveCached(Object obj) {
                    // Only String results are stored, so a null or another type leaves the
                    // previous cached value.
                    if (obj instanceof String) {
                        DeviceInfo.saveCachedMacFallback((String) obj);
                    }
                }

                @Override
                public Object fetchRemote() {
                    return DeviceInfo.readSecureSetting(context);
                }
            });

            if (val instanceof String) {
                return (String) val;
            }
        }
        return "";
    }

    /**
     * Get manufacturer of the device.
     */
    public static String getManufacturer() {
        // trimToNull trims the value and returns null only when Build.MANUFACTURER itself is null.
        if (ActionController.getInstance().canAct(2008)) {
            return trimToNull(Build.MANUFACTURER);
        }
        return "";
    }

    /**
     * Configured interval of the given action, 10 minutes when none is set.
     */
    public static int getConfigInterval(int actionId) {
        // Example: a configured 300000 is returned as is, while 0 or a negative value gives 10 *
        // 60 * 1000 = 600,000 ms.
        int configInterval = ActionController.getInstance().getDelayMillis(actionId);
        if (configInterval <= 0) {
            return 10 * 60 * 1000;
        }
        return configInterval;
    }

    /**
     * Returns the value it stores; getCachedSimInfo sets it just before each live identifier
     * fetch.
     */
    public static long setLastLookupTime(long lastLookupTime) {
        DeviceInfo.lastLookupTime = lastLookupTime;
        return lastLookupTime;
    }

    public static PackageInfo getPackageInfo(Context context, int flag) {
        // Looks up the calling app through its cached package name.
        return getPackageInfo(context, getPackageName(context), flag);
    }

    public static PackageInfo getPackageInfo(Context context, String packageName, int flag) {
        // Rejects a null context, an empty name or a negative flag set with a warning and null,
        // before CoreInfo is asked.
        if (context == null || TextUtils.isEmpty(packageName) || flag < 0) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }

        return CoreInfo.getPackageInfo(context, packageName, flag);
    }

    /**
     * Checks whether the app's source dir starts with the expected prefix.
     *
     * @param context 应用上下文。
     * @return
     */

    public static boolean isInstalledInPreferredDir(Context context) {
        // Reads the installed APK path from ApplicationInfo.sourceDir.
        String appPublicSourceDir = context.getApplicationInfo().sourceDir;

        // A blank path is logged as an error and treated as not preferred.
        if (StringUtils.isBlank(appPublicSourceDir)) {
            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

            return false;
        }

        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + appPublicSourceDir);

        // Only the first prefix yields true. A match on the second prefix yields false, and any
        // other path is logged and also yields false.
        if (appPublicSourceDir.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return true;
        } else if (appPublicSourceDir.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return false;
        }
        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        return false;
    }

    public static String getCachedMacFallback() {
        return cachedMacFallback;
    }

    /**
     * Returns its argument like the other setters here; the provider in getCachedSecureSetting
     * ignores the return.
     */
    public static String saveCachedMacFallback(String cachedMacFallback) {
        DeviceInfo.cachedMacFallback = cachedMacFallback;
        return cachedMacFallback;
    }

    /**
     * The end-user-visible name for the end product.
     */
    public static String getBrand() {
        if (ActionController.getInstance().canAct(2002)) {
            // Gated by action 2002; the brand is formatted with Locale.ENGLISH and then trimmed.
            return trimToNull(String.format(Locale.ENGLISH, Build.BRAND));
        }
        return "";
    }

    public static String getScreenResolution(Context context) {
        // A missing context or Resources returns a fixed decoded string, as do a closed gate and
        // missing DisplayMetrics below.
        if (context == null || context.getResources() == null) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (ActionController.getInstance().canAct(2012)) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            if (dm == null) {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            // Joins width, a separator string and height, in that order; e.g. 1080 by 2340 pixels
            // gives "1080" + separator + "2340".
            return width + StringDecoder.decode(new byte[]{}, new byte[]{}) + height;
        }
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * 通过 RootDetector 检测设备，结果带缓存。
     *
     * @param context 应用上下文。
     * @return 检测结果
     */
    public static boolean isDeviceRooted(Context context) {
        // A closed gate answers false, which callers cannot tell apart from a device that is not
        // rooted.
        if (!ActionController.getInstance().canAct(2500)) {
            return false;
        }
        // RootDetector runs only inside the provider's live fetch; its Boolean result is kept in
        // cachedFlagA.
        Object val = CacheThrottle.fetchCached(context, 2500, new CacheThrottle.BaseProvider() {
            @Override
            public Object loadCached() {
                return DeviceInfo.getCachedFlagA();
            }

            @Override
            public void saveCached(Object obj) {
                if (obj instanceof Boolean) {
                    DeviceInfo.setCachedFlagA((Boolean) obj);
                }
            }

            @Override
            public Object fetchRemote() {
                return new RootDetector(context).isRooted();
            }
        });

        // A null or non-Boolean result counts as not rooted.
        if (val instanceof Boolean) {
            return (Boolean) val;
        }
        return false;
    }

    /**
     * 获取序列号
     */
    public static String getSerialNumber(Context context) {
        // Reads Build.SERIAL only when JConstants.isAndroidQ reports false and action 2013 is
        // allowed.
        if (!JConstants.isAndroidQ(context, false, StringDecoder.decode(new byte[]{}, new byte[]{}))
                && ActionController.getInstance().canAct(2013)) {
            return Build.SERIAL;
        }
        // Otherwise returns a single space, not the empty string that the other getters use.
        return " ";
    }

    /**
     * Returns the caller's wifiMac unchanged unless MAC collection is allowed and one of the two
     * sources gives a value StringUtils.isValidMac accepts.
     */
    public static String getMacWithFallback(Context context, String wifiMac) {
        String tag;
        String message;
        if (!CoreInfo.isMacCollectAllowed(context)) {
            tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            message = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            // The WifiInfo source is tried first; the network interface scan runs only when that
            // result is not a valid MAC.
            String mac = getLegacyWifiMac(context);
            if (!StringUtils.isValidMac(mac)) {
                mac = getMacFromNetworkInterface(context);
            }
            if (StringUtils.isValidMac(mac)) {
                wifiMac = mac;
            }
            tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            message = StringDecoder.decode(new byte[]{}, new byte[]{}) + wifiMac;
        }
        // Both branches log once, each with its own tag and message.
        Logger.debug(tag, message);
        return wifiMac;
    }

    /**
     * Reads the Wi-Fi MAC from WifiInfo, only below Android M.
     */
    @SuppressLint("MissingPermission")
    public static String getLegacyWifiMac(Context context) {
        // Stays empty when the SDK is M or later or the permission is missing.
        String wifiMac = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                && hasPermission(context, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            try {
                // getWifiMac can return null or an earlier value; a thrown exception is logged and
                // leaves the empty string.
                wifiMac = getWifiMac(context);
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + wifiMac);
            } catch (Exception e) {
                Logger.warnError(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            }
        }
        return wifiMac;
    }

    /**
     * Get Mac address from the network interfaces. Returns empty if Wi-Fi is not enabled.
     */
    public static String getMacFromNetworkInterface(Context context) {
        String value = "";
        // Stays false unless the permission check passes and WifiManager reports Wi-Fi enabled; it
        // decides whether any value is returned.
        boolean wifiEnabled = false;
        try {
            if (hasPermission(context, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                // A null WifiManager throws on the next line and is caught below, leaving
                // wifiEnabled false.
                WifiManager wifi = (WifiManager) context.getApplicationContext()
                    .getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                wifiEnabled = wifi.isWifiEnabled();
            }
            if (!wifiEnabled) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return "";
            } else {
                // Scans for the first interface whose name matches a decoded constant, ignoring
                // case.
                Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                while (en.hasMoreElements()) {
                    NetworkInterface nwi = en.nextElement();
                    boolean isTargetInterface = StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(nwi.getName());
                    if (isTargetInterface) {
                        byte[] byteMac = nwi.getHardwareAddress();
                        // An interface with no hardware address is skipped, and the scan moves on
                        // to the next one.
                        if (byteMac == null || byteMac.length == 0) {
                            continue;
                        }
                        StringBuilder strBuilder = new StringBuilder();
                        for (byte aByteMac : byteMac) {
                            // Each byte is formatted with the same decoded pattern under
                            // Locale.ENGLISH.
                            strBuilder.append(String.format(Locale.ENGLISH, StringDecoder.decode(new byte[]{}, new byte[]{}), aByteMac));
                        }

                        if (strBuilder.length() > 0) {
                            // Removes the final character of the joined text before it is stored.
                            strBuilder.deleteCharAt(strBuilder.length() - 1);
                        }
                        value = strBuilder.toString();
                        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + value);
                        // Stops at the first matching interface that has an address.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }

        // Reached with Wi-Fi not enabled only when the state check itself failed
        if (!wifiEnabled) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + value);
            value = "";
        }
        return value;
    }

    @SuppressLint("HardwareIds")
    public static String getWifiMac(Context context) {
        // Both action 2007 and action 1606 must be allowed.
        if (!ActionController.getInstance().canAct(2007) || !ActionController.getInstance().canAct(1606)) {
            return "";
        }
        // getWifiInfo may return a WifiInfo kept from an earlier call.
        WifiInfo info = getWifiInfo(context);
        if (info != null) {
            // While this key is rate limited within getConfigInterval(1606), the stored macAddress
            // is returned without reading WifiInfo.
            if (!RateLimiter.isRateLimited(StringDecoder.decode(new byte[]{}, new byte[]{}), getConfigInterval(1606), 3)) {
                macAddress = info.getMacAddress();
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + macAddress);
            }
        }
        return macAddress;
    }

    public static String getIpAddress() {
        // Returns the address found by an earlier call without scanning again.
        if (!TextUtils.isEmpty(ipAddress)) {
            return ipAddress;
        }
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface netInf = en.nextElement();

                for (Enumeration<InetAddress> enumIp = netInf.getInetAddresses();
                     enumIp.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIp.nextElement();
                    // The first non-loopback IPv4 address across all interfaces is taken; IPv6
                    // addresses are skipped.
                    if (!inetAddress.isLoopbackAddress()
                        && inetAddress instanceof Inet4Address) {
                        ipAddress = inetAddress.getHostAddress();
                        return ipAddress;
                    }
                }
            }
        } catch (Exception e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        // Reached when no address matched or the scan threw; nothing is cached then, so the next
        // call scans again.
        return "";
    }
    /**
     * 获取当前进程名称
     *
     * @param context 应用上下文。
     * @return 当前进程名称
     */
    public static String getProcessName(Context context) {
        // A cached name skips every lookup.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        try {
            // Android P and later expose the name through Application.getProcessName; earlier
            // versions and an empty result fall through.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName();
                if (!TextUtils.isEmpty(processName)) {
                    return processName;
                }
            }

            // The second source is ReflectUtils.readHiddenString; an empty result falls through to
            // reading a file.
            processName = ReflectUtils.readHiddenString();
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }

            // The file result is stored even when empty, and an empty name is retried on the next
            // call.
            processName = readProcessName();
        } catch (Throwable t) {
            // On any throwable the last value assigned to processName is returned, which may be
            // null.
            Logger.warnSilent(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
        }
        return processName;
    }

    /**
     * 读取当前App所在进程
     *
     * @return 当前App所在进程
     */
    public static String readProcessName() {
        FileInputStream in = null;
        try {
            String fn = StringDecoder.decode(new byte[]{}, new byte[]{});
            in = new FileInputStream(fn);
            // Holds at most 256 bytes, so longer content is cut at that length.
            byte[] buffer = new byte[256];
            int len = 0;
            int b;
            // Reads one byte at a time and stops at the first zero byte, at end of stream where
            // read returns -1, or when the buffer is full.
            while ((b = in.read()) > 0 && len < buffer.length) {
                buffer[len++] = (byte) b;
            }
            // Decodes the bytes with a decoded charset name; if nothing was read, or on any error,
            // the method returns an empty string.
            if (len > 0) {
                String s1 = new String(buffer, 0, len, StringDecoder.decode(new byte[]{}, new byte[]{}));
                return s1;
            }
        } catch (Throwable e) {
            // Ignore
        } finally {
            // Closes the stream on every path and ignores a failure to close it.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Throwable e) {

            }
        }
        return "";
    }

    /**
     * Loads a class by a decoded name from the context's class loader and calls one of its static
     * methods with (key, defaultValue), expecting a String back.
     */
    public static String invokeReflectString(Context context, String key, String defaultValue) {
        String method = "";
        try {
            ClassLoader localClassLoader = context.getClassLoader();
            method = (String) ReflectUtils.invokeStatic(localClassLoader.loadClass(
                    StringDecoder.decode(new byte[]{}, new byte[]{})), StringDecoder.decode(new byte[]{}, new byte[]{}),
                    new Object[]{key, defaultValue}, new Class<?>[]{
                    String.class, String.class});
        } catch (IllegalArgumentException e) {
            // IllegalArgumentException passes on to the caller, while any other exception leaves
            // the empty string.
            throw e;
        } catch (Exception e) {
        }
        // Null if the invoked method returns null, since the cast keeps null.
        return method;
    }

    public static String getModel() {
        if (ActionController.getInstance().canAct(2009)) {
            // Gated by action 2009; the model is trimmed, and it is null only when Build.MODEL is
            // null.
            return trimToNull(Build.MODEL);
        }
        return "";
    }

    public static String getReflectedValue(Context context) {
        if (ActionController.getInstance().canAct(2001)) {
            // Gated by action 2001; both the key and the default value are decoded constants.
            return invokeReflectString(context, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            return "";
        }
    }

    /**
     * Returns false only when all three reflected values line up: the first equals a constant, the
     * second is non-empty, and the third starts with a given prefix. Every other combination
     * returns true.
     */
    public static boolean isValidEnvironment(Context context) {
        // An IllegalArgumentException from invokeReflectString propagates out of this method.
        String mainValue = invokeReflectString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + mainValue);
        String requiredValue = invokeReflectString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        if (!TextUtils.isEmpty(mainValue) && StringDecoder.decode(new byte[]{}, new byte[]{}).equals(mainValue)
                && !TextUtils.isEmpty(requiredValue)) {
            // The third value is read only when the first two checks pass.
            String prefixedValue = invokeReflectString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            if (!TextUtils.isEmpty(prefixedValue) && prefixedValue.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return false;
            }
        }

        return true;
    }

    public static String getCachedDeviceId() {
        return cachedDeviceId;
    }

    /**
     * Returns its argument; the anonymous providers ignore the return value.
     */
    public static String setCachedDeviceId(String cachedDeviceId) {
        DeviceInfo.cachedDeviceId = cachedDeviceId;
        return cachedDeviceId;
    }

    public static String getCachedSerial() {
        return cachedSerial;
    }

    public static String setCachedSerial(String cachedSerial) {
        DeviceInfo.cachedSerial = cachedSerial;
        return cachedSerial;
    }

    public static String getCachedSubscriberId() {
        return cachedSubscriberId;
    }

    public static String setCachedSubscriberId(String cachedSubscriberId) {
        DeviceInfo.cachedSubscriberId = cachedSubscriberId;
        return cachedSubscriberId;
    }

    /**
     * Returns null until a Boolean is stored.
     */
    public static Boolean getCachedFlagA() {
        return cachedFlagA;
    }

    public static Boolean setCachedFlagA(Boolean cachedFlagA) {
        DeviceInfo.cachedFlagA = cachedFlagA;
        return cachedFlagA;
    }

    public static Boolean getCachedFlagB() {
        return cachedFlagB;
    }

    public static Boolean setCachedFlagB(Boolean cachedFlagB) {
        DeviceInfo.cachedFlagB = cachedFlagB;
        return cachedFlagB;
    }

    public static String getCachedIdentifier() {
        return cachedIdentifier;
    }

    public static String setCachedIdentifier(String cachedIdentifier) {
        DeviceInfo.cachedIdentifier = cachedIdentifier;
        return cachedIdentifier;
    }

    /**
     * 通过 TelephonyManager 获取设备 ID。
     *
     * @param context 应用上下文。
     * @return 设备 ID
     */
    public static String getImei(Context context) {
        // Delegates to getDeviceId2, which performs the TelephonyManager read.
        return getDeviceId2(context);
    }

    /**
     * 通过 TelephonyManager 获取 Subscriber ID。
     *
     * @param context 应用上下文
     * @return Subscriber ID
     */
    public static String getImsi(Context context) {
        // Delegates to getSubscriberId2, which performs the TelephonyManager read.
        return getSubscriberId2(context);
    }

    public static String readSecureSetting(Context context) {
        // Delegates to getSecureSetting; it is the live source for getCachedSecureSetting.
        return getSecureSetting(context);
    }

    public static String getDeviceMac(Context context, String defaultValue) {
        // Delegates to getMacWithFallback; it is the live source for getCachedSimInfo.
        return getMacWithFallback(context, defaultValue);
    }

    @SuppressLint("MissingPermission")
    public static synchronized String getCachedDeviceId(Context context, String defaultVal) {
        String result = "";
        if (ActionController.getInstance().canAct(2004)) {
            Object val = CacheThrottle.fetchCached(context, 2004, new CacheThrottle.BaseProvider() {
                @Override
                public Object loadCached() {
                    return DeviceInfo.getCachedSerial();
                }

                @Override
                public void saveCached(Object obj) {
                    if (obj instanceof String) {
                        DeviceInfo.setCachedSerial((String) obj);
                    }
                }

                @Override
                public Object fetchRemote() {
                    return DeviceInfo.getImei(context);
                }
            });

            if (val instanceof String) {
                result = (String) val;
            }
        }

        // A result that StringUtils.isValidFormat rejects, including the empty string from a
        // closed gate, is replaced by defaultVal.
        return StringUtils.isValidFormat(result) ? result : defaultVal;
    }

    @SuppressLint("MissingPermission")
    public static synchronized String getCachedSubscriberId(Context context, String defaultVal) {
        String result = "";
        if (ActionController.getInstance().canAct(2005)) {
            Object val = CacheThrottle.fetchCached(context, 2005, new CacheThrottle.BaseProvider() {
                @Override
                public Object loadCached() {
                    return DeviceInfo.getCachedSubscriberId();
                }

                @Override
                public void saveCached(Object obj) {
                    if (obj instanceof String) {
                        DeviceInfo.setCachedSubscriberId((String) obj);
                    }
                }

                @Override
                public Object fetchRemote() {
                    return DeviceInfo.getImsi(context);
                }
            });

            if (val instanceof String) {
                result = (String) val;
            }
        }

        // Unlike getCachedDeviceId, any non-empty result is accepted; only an empty or null one
        // falls back to defaultVal.
        return !TextUtils.isEmpty(result) ? result : defaultVal;
    }

    public static String getSimSerialNumber(Context context, String defaultValue) {
        // Starts as defaultValue, so a missing permission or a thrown error returns it.
        String simSerialNumber = defaultValue;
        try {
            // When isAndroidQ answers true, the method returns an empty string, not defaultValue.
            if (JConstants.isAndroidQ(context, false, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return "";
            }
            if (hasPermission(context, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (tm == null) {
                    return defaultValue;
                }
                // The platform value may be null, and it is returned as such.
                simSerialNumber = tm.getSimSerialNumber();
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + simSerialNumber);
            } else {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }

        return simSerialNumber;
    }

    /**
     * Returns an empty string on Android Q, on a missing permission, or on any exception,
     * including one from a null TelephonyManager.
     */
    public static String getDeviceId2(Context context) {
        String deviceId = "";
        try {
            if (JConstants.isAndroidQ(context, false, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return "";
            }
            if (hasPermission(context, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                deviceId = tm.getDeviceId();
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceId);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), e.getMessage());
        }
        return deviceId;
    }

    /**
     * Same flow as getDeviceId2 for the subscriber id, except that it catches Throwable.
     */
    public static String getSubscriberId2(Context context) {
        String subscriberId = "";
        try {
            if (JConstants.isAndroidQ(context, false, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return "";
            }
            if (hasPermission(context, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                subscriberId = tm.getSubscriberId();
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + subscriberId);
            }
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }

        return subscriberId;
    }

    /**
     * Gated by action 1023; it caches in cachedDeviceId and fetches through getSimSerial with the
     * caller's default.
     */
    public static synchronized String getCachedSimSerial(final Context context, final String defaultVal) {
        if (!ActionController.getInstance().canAct(1023)) {
            return "";
        }
        Object val = CacheThrottle.fetchCached(context, 1023, new CacheThrottle.BaseProvider() {
            @Override
            public Object loadCached() {
                // A null or empty field is reported to CacheThrottle as an empty string.
                if (TextUtils.isEmpty(DeviceInfo.getCachedDeviceId())) {
                    return "";
                }
                return DeviceInfo.getCachedDeviceId();
            }

            @Override
            public void saveCached(Object obj) {
                if (obj instanceof String) {
                    DeviceInfo.setCachedDeviceId((String) obj);
                }
            }

            @Override
            public Object fetchRemote() {
                return DeviceInfo.getSimSerial(context, defaultVal);
            }
        });

        String result = "";
        if (val instanceof String) {
            result = (String) val;
        }

        // A null or non-String result gives an empty string rather than defaultVal.
        return result;
    }


    public static String getSimSerial(Context context, String defaultValue) {
        return getSimSerialNumber(context, defaultValue);
    }

    /**
     * Gated by action 1027, with the result cached in cachedFlagB.
     */
    public static boolean isTrackingEnabled(final Context context) {
        if (!ActionController.getInstance().canAct(1027)) {
            return false;
        }
        Object val = CacheThrottle.fetchCached(context, 1027, new CacheThrottle.BaseProvider() {
            @Override
            public Object loadCached() {
                return DeviceInfo.getCachedFlagB();
            }

            @Override
            public void saveCached(Object obj) {
                if (obj instanceof Boolean) {
                    DeviceInfo.setCachedFlagB((Boolean) obj);
                }
            }

            @Override
            public Object fetchRemote() {
                // The live value comes from a ConfigBuilder with only the secondary flag set; it
                // is kept only when it is a Boolean.
                return ConfigBuilder.create(context)
                        .setPrimary(false)
                        .setSecondary(true)
                        .setTertiary(false)
                        .build();
            }
        });

        if (val instanceof Boolean) {
            return (Boolean) val;
        }
        return false;
    }

    /**
     * 检查的资源权限。
     *
     * @param context    应用上下文。
     * @param permission 需要检测的权限
     * @return 是否具有提供的权限
     */
    public static boolean hasPermission(Context context, String permission) {
        // Starts false, so any throwable below reports the permission as missing.
        boolean hasPermission = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Apps targeting M or later use the runtime permission check.
                if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                    hasPermission = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
                } else {
                    // An app targeting below M on an M or later device is checked through AppOps;
                    // a permission with no matching op counts as granted.
                    String op = AppOpsManager.permissionToOp(permission);
                    if (op != null) {
                        AppOpsManager ops = (AppOpsManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // Only MODE_ALLOWED counts as granted; noteProxyOpNoThrow reports a denial
                        // through its result instead of throwing.
                        hasPermission = ops.noteProxyOpNoThrow(op, context.getPackageName())
                            == AppOpsManager.MODE_ALLOWED;
                    } else {
                        hasPermission = true;
                    }
                }
            } else {
                // Below M, permissions granted at install time are assumed.
                hasPermission = true;
            }
        } catch (Throwable th) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
        }

        return hasPermission;
    }

    public static boolean hasRequestedPermission(Context context, String checkedPermission) {
        // Unlike most methods here, a null context or an empty permission throws instead of
        // returning false.
        if (context == null || TextUtils.isEmpty(checkedPermission)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        try {
            // Reads the requested permissions through PackageManager.GET_PERMISSIONS; a null array
            // throws inside the try and is caught, which gives false.
            PackageInfo packageInfo = getPackageInfo(context, PackageManager.GET_PERMISSIONS);
            if (packageInfo != null) {
                String[] permissions = packageInfo.requestedPermissions;
                for (String permission : permissions) {
                    if (checkedPermission.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (Throwable th) {
            Logger.warnSilent(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
        }
        return false;
    }

    public static WifiInfo getWifiInfo(Context context) {
        // Outside the rate-limit window from getConfigInterval(1505), the method re-reads the
        // connection info. Inside the window, or if the read fails, it returns the stored
        // wifiInfo.
        if (!RateLimiter.isRateLimited(StringDecoder.decode(new byte[]{}, new byte[]{}), getConfigInterval(1505))) {
            try {
                WifiManager wifi = (WifiManager) context.getApplicationContext()
                    .getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Both a WifiManager and the permission are needed; otherwise wifiInfo keeps its
                // old value.
                if (wifi != null && hasPermission(context, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    wifiInfo = wifi.getConnectionInfo();
                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + wifiInfo.toString());
                }
            } catch (Throwable e) {

            }
        }
        return wifiInfo;
    }

    /**
     * 获取网络类型
     * @return 网络类型名，有子类型时带上子类型名
     */
    public static String getNetworkType(Context context) {
        // Gated by action 1504.
        if (!ActionController.getInstance().canAct(1504)) {
            return "";
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));

            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // With no active network, the method returns a fixed decoded string.
            if (info == null) {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            String typeName = info.getTypeName();
            String subTypeName = info.getSubtypeName();
            // A null type name is replaced by a constant, and the subtype is not appended in that
            // case.
            if (typeName == null) {
                typeName = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                // A blank subtype returns the type name alone; otherwise the type, a separator and
                // the subtype are joined.
                if (StringUtils.isBlank(subTypeName)) {
                    return typeName;
                }
                typeName = typeName + StringDecoder.decode(new byte[]{}, new byte[]{}) + subTypeName;
            }
            return typeName;
        } catch (Exception e) {
            // Exceptions are printed and fall through to a fixed decoded string.
            e.printStackTrace();
        }
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * 获取APP Label 信息。
     *
     * @param context 应用上下文。
     * @return 当前应用APP Label 信息。
     */
    public static String getAppLabel(Context context) {
        // Has no gate or error handling, so a failing call propagates to the caller.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Gated by action 2007. Unlike the other providers here, this call passes 3 and
     * wifiCacheInterval to CacheThrottle, and it caches in cachedIdentifier.
     */
    public static String getCachedSimInfo(final Context context, final String defaultValue) {
        if (!ActionController.getInstance().canAct(2007)) {
            return "";
        }
        Object val = CacheThrottle.fetchCached(context, 2007, 3,
            wifiCacheInterval, new CacheThrottle.BaseProvider() {
                @Override
                public Object loadCached() {
                    return DeviceInfo.getCachedIdentifier();
                }

                @Override
                public void saveCached(Object obj) {
                    if (obj instanceof String) {
                        final String macOrBssId = (String) obj;

                        // Suppose the new identifier differs from a non-empty cached one on API 29
                        // or later, and the last lookup came after the last SSID read. Then the
                        // cached SSID is cleared, so the next getWifiSsid call does not treat its
                        // SSID as a change.
                        if (!TextUtils.isEmpty(DeviceInfo.getCachedIdentifier())
                            && !TextUtils.equals(DeviceInfo.getCachedIdentifier(), macOrBssId)) {
                            if (Build.VERSION.SDK_INT >= 29) {
                                if (DeviceInfo.getLastLookupTime() > DeviceInfo.getLastWifiTime()) {
                                    DeviceInfo.setWifiSsid("");
                                }
                            }
                        }
                        // The new value is stored for every String result, whether or not it
                        // changed.
                        DeviceInfo.setCachedIdentifier(macOrBssId);
                    }
                }

                @Override
                public Object fetchRemote() {
                    // Stamps lastLookupTime before fetching; getWifiSsid compares this stamp with
                    // lastWifiTime.
                    DeviceInfo.setLastLookupTime(System.currentTimeMillis());
                    return DeviceInfo.getDeviceMac(context, defaultValue);
                }
            });
        if (val instanceof String) {
            return (String) val;
        }
        return "";
    }

    /**
     * 获取当前连接WiFi Service Set Identifier。
     *
     * @param context 应用上下文。
     * @return 返回 Service Set Identifier 标识。
     */
    public static synchronized String getWifiSsid(Context context) {
        // Needs both action 1600 and action 1608.
        if (ActionController.getInstance().canAct(1600) && ActionController.getInstance().canAct(1608)) {
            WifiInfo info = getWifiInfo(context);

            if (info != null) {
                if (!RateLimiter.isRateLimited(StringDecoder.decode(new byte[]{}, new byte[]{}), getConfigInterval(1608), 3)) {
                    // The read time is set before the comparison below, so lastWifiTime >
                    // lastLookupTime holds whenever a lookup happened before this call; e.g. a
                    // lookup at 1000 ms and this read at 5000 ms passes.
                    lastWifiTime = System.currentTimeMillis();
                    String ssid = info.getSSID();

                    // A change counts only when both the new and the cached SSID are non-empty and
                    // differ.
                    if (!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(wifiSsid) && !
                        ssid.equals(wifiSsid)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // SSID changed after the last lookup: drop the cached value and shorten its interval
                            if (lastWifiTime > lastLookupTime) {
                                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + wifiSsid
                                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + ssid);
                                cachedIdentifier = "";
                                wifiCacheInterval = 10 * 60 * 1000;
                            }
                        }
                    }
                    // The new SSID, possibly null, replaces the cached one whether or not it
                    // changed.
                    wifiSsid = ssid;
                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + wifiSsid);
                }
            }

            // While the read is rate limited, the previous SSID is returned.
            return wifiSsid;
        }
        return "";
    }

    /**
     * 获取当前连接WiFi Basic Service Set Identifier。
     *
     * @param context 应用上下文。
     * @return 返回 Basic Service Set Identifier 标识。
     */
    public static synchronized String getWifiBssid(Context context) {
        if (ActionController.getInstance().canAct(1600) && ActionController.getInstance().canAct(1601)) {
            WifiInfo info = getWifiInfo(context);
            if (info != null) {
                // Under its rate limit, the previous BSSID is returned without a new read.
                if (!RateLimiter.isRateLimited(StringDecoder.decode(new byte[]{}, new byte[]{}), getConfigInterval(1601), 3)) {
                    wifiBssid = info.getBSSID();
                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + wifiBssid);
                    // A null BSSID, or one that starts with a decoded prefix, is stored as empty.
                    if (wifiBssid == null || wifiBssid.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        wifiBssid = "";
                    }
                }
            }

            return wifiBssid;
        }
        return "";
    }

    /**
     * Needs both action 1500 and action 1505 and returns -1 when either is denied. Otherwise it
     * returns the stored id, which is 0 before any read.
     */
    public static synchronized int getWifiNetworkId(Context context) {
        if (ActionController.getInstance().canAct(1500) && ActionController.getInstance().canAct(1505)) {
            WifiInfo info = getWifiInfo(context);
            if (info != null) {
                if (!RateLimiter.isRateLimited(StringDecoder.decode(new byte[]{}, new byte[]{}), getConfigInterval(1505), 3)) {
                    wifiNetworkId = info.getNetworkId();
                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + wifiNetworkId);
                }
            }

            return wifiNetworkId;
        }
        return -1;
    }

    /**
     * Uses the same gates and rate-limit interval as getWifiNetworkId; a denied gate returns 0,
     * the same as the initial value.
     */
    public static synchronized int getWifiRssi(Context context) {
        if (ActionController.getInstance().canAct(1500) && ActionController.getInstance().canAct(1505)) {
            WifiInfo info = getWifiInfo(context);
            if (info != null) {
                if (!RateLimiter.isRateLimited(StringDecoder.decode(new byte[]{}, new byte[]{}), getConfigInterval(1505), 3)) {
                    wifiRssi = info.getRssi();
                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + wifiRssi);
                }
            }

            return wifiRssi;
        }
        return 0;
    }

    /**
     * Called from the provider in getCachedSimInfo to clear the SSID; it returns the stored value.
     */
    public static String setWifiSsid(String wifiSsid) {
        DeviceInfo.wifiSsid = wifiSsid;
        return DeviceInfo.wifiSsid;
    }

    public static long getLastLookupTime() {
        return lastLookupTime;
    }

    public static long getLastWifiTime() {
        return lastWifiTime;
    }

    /**
     * The first non-empty package name is kept. A null from the context leaves the field null, so
     * the next call asks again.
     */
    public static String getPackageName(Context context) {
        if (!TextUtils.isEmpty(packageName)) {
            return packageName;
        }
        return packageName = context.getPackageName();
    }

    /**
     * Walks up the parent chain without testing the file itself. It returns the first ancestor
     * whose name matches a decoded constant, or null at the root; e.g. for /p/N/q/f.txt with N
     * matching, it returns /p/N.
     */
    public static File findTopDir(File file) {
        File fileDir = file.getParentFile();
        if (fileDir != null) {
            if (!fileDir.getName().equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return findTopDir(fileDir);
            }
            return fileDir;
        }
        return null;
    }

    /**
     * 获取设备外部空间。
     *
     * @param context 应用上下文。
     * @return 返回设备外部空间。
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getExternalFilesPath(Context context) {
        if (context == null) {
            return "";
        }
        try {
            // Resolved once: while externalFilesPath is empty, a new attempt runs at most once per
            // 30000 ms (30 s) rate-limit window.
            if (TextUtils.isEmpty(externalFilesPath)
                && !RateLimiter.isRateLimited(StringDecoder.decode(new byte[]{}, new byte[]{}), 30000L)) {
                // requireNonNull turns a missing external files directory into an exception, which
                // the catch swallows.
                File externalFile = findTopDir(Objects.requireNonNull(JConstants.getAppContext(context).getExternalFilesDir(null)));
                if (externalFile != null) {
                    externalFilesPath = externalFile.getAbsolutePath();
                }
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + externalFilesPath);
            }
        } catch (Throwable th) {
        }

        // An unresolved path returns a fixed decoded string instead of an empty one.
        if (TextUtils.isEmpty(externalFilesPath)) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return externalFilesPath;
    }

    /**
     * Returns null only for null input; other strings are trimmed, so whitespace-only input
     * becomes empty.
     */
    public static String trimToNull(String str) {
        return (str != null ? str.trim() : null);
    }

    /**
     * 检查设备是否安装指定包名应用
     *
     * @param context     应用上下文
     * @param packageName 应用包名
     * @return true:安装该应用
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // A blank name returns false before any lookup. Otherwise getPackageInfo with flag 0
        // decides, and a null result means not installed.
        if (StringUtils.isBlank(packageName) || getPackageInfo(context, packageName, 0) == null) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isAppLaunchable(Context context, String packageName) {
        boolean b = false;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                PackageManager pm = context.getPackageManager();
                Intent intent = pm.getLaunchIntentForPackage(packageName);
                // Needs both a launch intent and an activity that resolves it with
                // MATCH_DEFAULT_ONLY; any throwable gives false.
                if ((intent != null) && (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null)) {
                    return true;
                }
            } catch (Throwable th) {

            }
        }
        return b;
    }


}
