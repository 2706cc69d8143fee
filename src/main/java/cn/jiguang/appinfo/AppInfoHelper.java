/*
 * Resolves and caches the app's identity (app key, channel, version name and code), mostly from
 * manifest meta-data and package info, and checks the app's setup. Each getter stores its result
 * in a static field, and later calls reuse it once a usable value is cached. checkAppKey and
 * checkComponents report problems as integer codes, with 0 meaning success. checkComponents calls
 * loadChannel first, then checks permission names held in three static lists that the static
 * initializer fills. Exceptions while reading the package are swallowed and leave the cached field
 * unchanged.
 */
package cn.jiguang.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import cn.jiguang.command.ActionDispatcher;
import cn.jiguang.boot.JCoreBootstrap;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log2.Logger;
import cn.jiguang.config3.ActionRunner;
import cn.jiguang.config3.Setting;
import cn.jiguang.packageutil.PackageHelper;
import cn.jiguang.packageutil.StringUtils;

import java.util.ArrayList;
import java.util.Locale;

import tll.rtle.rtle.support.StringDecoder;

public class AppInfoHelper {
    /**
     * Permission names checkComponents requires as granted; the first one missing makes it return
     * 1002. checkComponents can append one more name at runtime.
     */
    public static final ArrayList<String> essentialServices;
    /**
     * Names that only produce a warning when the app has not requested them.
     */
    public static final ArrayList<String> optionalServices;
    /**
     * Also warning-only, logged through warnPrefixed with extra text after the name.
     */
    public static final ArrayList<String> auxiliaryServices;
    /**
     * Cached (versionName, versionCode) from getVersionInfo; null until a lookup succeeds.
     */
    public static Pair<String, Long> versionInfo;
    /**
     * Cached key from loadAppKey; it starts empty and becomes null when the manifest lacks the
     * entry, and either state makes the next call look again.
     */
    public static String appKey = "";
    /**
     * Null until reading the constant key in getAppKey throws; after that it is false, and
     * getAppKey skips the constant.
     */
    public static Boolean keyChecked;
    /**
     * Cached channel; null means not yet resolved, and setChannel assigns it directly.
     */
    public static String channel;

    static {
        essentialServices = new ArrayList<String>();
        optionalServices = new ArrayList<String>();
        auxiliaryServices = new ArrayList<String>();

        // Two essential, three auxiliary and four optional names are added once, when the class is
        // first initialized.
        essentialServices.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        essentialServices.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        auxiliaryServices.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        auxiliaryServices.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        auxiliaryServices.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        optionalServices.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        optionalServices.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        optionalServices.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        optionalServices.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static long getVersionCode(PackageInfo packageInfo) {
        // API 28 added the long version code, which also carries versionCodeMajor in its upper 32
        // bits; older releases only have the int field.
        if (Build.VERSION.SDK_INT >= 28) {
            return packageInfo.getLongVersionCode();
        } else {
            return getVersionCodeCompat(packageInfo);
        }
    }

    public static long getVersionCodeCompat(PackageInfo packageInfo) {
        // Widens the deprecated int field; getVersionCode uses it only below API 28.
        return packageInfo.versionCode;
    }

    public static String getAppKey(Context context) {

        try {
            // A non-empty constant key wins while keyChecked is still null; if it is empty, the
            // key comes from the manifest instead.
            if ((keyChecked == null) && !TextUtils.isEmpty(JConstants.APP_KEY)) {
                return JConstants.APP_KEY;
            }
        } catch (Throwable e) {
            // If reading the constant throws, later calls go straight to loadAppKey.
            keyChecked = false;
        }

        return loadAppKey(context);
    }

    public static String getMetaDataString(Bundle metaData, String key) {
        if (null == metaData) {
            return null;
        }

        Object value = metaData.get(key);
        if (null == value) {
            return null;
        }

        // Non-string meta-data such as an integer value 12345 comes back as "12345".
        return value.toString();
    }

    public static String loadAppKey(Context context) {

        // The cached key is reused as soon as it is non-empty.
        if (!TextUtils.isEmpty(appKey)) {
            return appKey;
        }

        if (TextUtils.isEmpty(appKey)) {
            try {
                if (null != context) {
                    PackageManager metaPM = context.getPackageManager();
                    ApplicationInfo info = metaPM.getApplicationInfo(
                            context.getPackageName(),
                            PackageManager.GET_META_DATA);
                    String value = "";
                    if ((info != null) && (info.metaData != null)) {
                        value = getMetaDataString(info.metaData, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (!TextUtils.isEmpty(value)) {
                            // Lowercased with the default locale, so a key written in upper case
                            // is stored lowercased.
                            value = value.toLowerCase(Locale.getDefault());
                        }
                    }
                    String key = "";
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        String providedKey = key.toLowerCase(Locale.getDefault());
                        if (!providedKey.contains(value)) {
                            Logger.debugPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + value + StringDecoder.decode(new byte[]{}, new byte[]{}) + providedKey);
                            Logger.fatal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        } else {
                            appKey = value;
                        }
                    } else {
                        // The lowercased meta-data value, or null when the entry is missing,
                        // becomes the cached key.
                        appKey = value;
                    }
                } else {
                    // Without a context nothing is read, and whatever is cached is returned.
                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            } catch (Throwable ignored) {
            }
        }

        // Any exception from the package manager lookup leaves appKey as it was.
        return appKey;
    }

    public static String loadChannel(Context context) {

        if (channel == null) {
            if (null != context) {
                try {
                    // A non-null result from the device serial lookup takes priority and is cached
                    // as the channel without reading the manifest.
                    String sRawId = cn.jiguang.info.ReportHelper.getDeviceSerial(context);
                    if (null != sRawId) {
                        channel = sRawId;
                        Logger.debugPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + channel);
                        return channel;
                    }
                    PackageManager metaPM = context.getPackageManager();
                    ApplicationInfo info = metaPM.getApplicationInfo(
                            context.getPackageName(),
                            PackageManager.GET_META_DATA);
                    // The assignment inside the condition runs only when meta-data exists. A
                    // missing entry leaves channel null, so the next call retries, while an empty
                    // string is cached as is.
                    if ((info != null) && (info.metaData != null) && !TextUtils.isEmpty(channel = getMetaDataString(info.metaData, StringDecoder.decode(new byte[]{}, new byte[]{})))) {
                        channel = StringUtils.normalize(channel);
                    }
                    Logger.debugPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + channel);

                } catch (Throwable ignored) {
                }
            }
        }

        return channel;
    }

    public static Pair<String, Long> getVersionInfo(Context context) {

        if (versionInfo == null) {
            try {
                PackageInfo packageInfo = PackageHelper.getOwnPackageInfo(context, 0);
                if (null != packageInfo) {
                    String versionName = packageInfo.versionName;
                    // A null versionName throws here; the catch logs it and leaves versionInfo
                    // null, so a later call tries again.
                    byte[] nameBs = versionName.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Version names are cut to at most 30 bytes
                    if (nameBs.length > 30) {
                        // Example: a 40-byte name keeps only its first 30 bytes, rebuilt with the
                        // platform default charset.
                        versionName = new String(nameBs, 0, 30);
                    }
                    long versionCode = getVersionCode(packageInfo);
                    versionInfo = new Pair<String, Long>(versionName, versionCode);
                } else {
                    Logger.debugPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            } catch (Throwable ignored) {
                Logger.debugPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        return versionInfo;
    }

    public static void setChannel(Context context, String custom) {
        // Caching the custom value first means the loadChannel call below finds channel non-null
        // and returns it instead of looking one up. The value is also persisted through
        // ActionRunner.
        channel = custom;
        ActionRunner.write(context, new Setting[]{Setting.channel().set(channel)});
        loadChannel(context);
    }

    public static int checkAppKey(Context context) {

        String key = getAppKey(context);
        if (TextUtils.isEmpty(key)) {
            Logger.errorPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            PackageHelper.showPushNotification(context, StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            // 10001 means no key could be found at all.
            return 10001;
        }

        // Only the length is checked: a 23- or 25-character key gives 1008, and any 24-character
        // key passes with 0.
        if (key.length() != 24) {
            Logger.errorPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + key + StringDecoder.decode(new byte[]{}, new byte[]{}));
            PackageHelper.showPushNotification(context, StringDecoder.decode(new byte[]{}, new byte[]{}) + key + StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            return 1008;
        }
        return 0;
    }

    public static int checkComponents(Context context) {

        // Resolves and caches the channel before the checks; the result is not used here.
        loadChannel(context);
        // The package-specific permission, formed as the package name plus
        // JCoreBootstrap.permissionSuffix, is required only when one of these three modules is
        // loaded; if it was not requested, the result is 1001.
        if (ModuleRegistry.getInstance().isModuleOneLoaded() || ModuleRegistry.getInstance().isModuleTwoLoaded() || ModuleRegistry.getInstance().isModuleFiveLoaded()) {
            String jCorePermission = context.getPackageName() + JCoreBootstrap.permissionSuffix;
            if (!PackageHelper.hasRequestedPermission(context, jCorePermission)) {
                Logger.errorPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + jCorePermission);
                return 1001;
            } else {
                // Once requested, it joins the essential list, so the loop below also checks that
                // it is granted.
                essentialServices.add(jCorePermission);
            }
        }

        // Essential names are checked with hasPermission rather than hasRequestedPermission; the
        // first failure returns 1002, and later names are not checked.
        for (String permission : essentialServices) {
            if (!PackageHelper.hasPermission(context, permission)) {
                Logger.errorPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + permission);
                return 1002;
            }
        }

        // Missing optional and auxiliary names only log warnings and never change the result.
        for (String permission : optionalServices) {
            if (!PackageHelper.hasRequestedPermission(context, permission)) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + permission);
            }
        }

        for (String permission : auxiliaryServices) {
            if (!PackageHelper.hasRequestedPermission(context, permission)) {
                Logger.warnPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + permission + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }

        // Once all required permissions are present, a data request is dispatched through
        // ActionDispatcher before 0 is returned.
        ActionDispatcher.getData(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);

        return 0;
    }

}
