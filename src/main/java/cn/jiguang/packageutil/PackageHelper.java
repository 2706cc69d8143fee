/*
 * Looks up package and component metadata for the running app and for other installed packages,
 * checks permissions and signing certificates, resolves process names, sends broadcasts and posts
 * or cancels an ongoing notification. Lookups for the app's own package flow from getPackageInfoOf
 * into getPackageInfoByFlags, which fills static caches: cachedPackageInfo, valid for the
 * accumulated queriedFlags, and flagPackageInfos for lower-flag fallbacks. Other packages use
 * packageInfoCache instead. Values such as the package name, process name and service process name
 * are memoised in static fields that no shown code clears, so the first value found stays for the
 * process lifetime. Almost every method catches its own exceptions and returns null, an empty
 * string, false, -1 or an empty list instead of throwing.
 */
package cn.jiguang.packageutil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import cn.jiguang.boot.JCoreBootstrap;
import cn.jiguang.command.ActionDispatcher;
import cn.jiguang.log2.Logger;
import cn.jiguang.receiver.ReceiverRegistrar;
import cn.jpush.android.service.PushReceiver;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

import tll.rtle.rtle.support.StringDecoder;

public class PackageHelper {
    /**
     * Filled lazily by getCachedPackageName on first use; once non-empty it is returned for every
     * later context.
     */
    public static String cachedPackageName = "";
    /**
     * Id of the notification posted by showPushNotification; 0 means none has been posted, which
     * makes cancelNotification do nothing.
     */
    public static int notificationId = 0;
    /**
     * Memo for getProcessName; an empty value counts as not yet resolved, so the lookup chain runs
     * again on the next call.
     */
    public static String processName;
    public static String primaryValue = "";
    public static String secondaryValue = "";
    public static String tertiaryValue = "";
    public static String extraValue = "";
    /**
     * Result of the broad own-package query, valid for the flag bits recorded in queriedFlags.
     */
    public static PackageInfo cachedPackageInfo;
    /**
     * Fallback own-package results keyed by the exact minFlags value they were queried with,
     * stored when the broad query failed or returned null.
     */
    public static final HashMap<Integer, PackageInfo> flagPackageInfos;
    /**
     * Union of every flag set requested for the own package so far; it only grows, so each new
     * query asks for at least everything asked for before.
     */
    public static int queriedFlags = 0;
    /**
     * Cache for packages other than the own one: package name to a map from flags to PackageInfo,
     * where an empty PackageInfo records a failed lookup.
     */
    public static HashMap<String, HashMap<Integer, PackageInfo>> packageInfoCache = new HashMap<String, HashMap<Integer, PackageInfo>>();

    static {
        // Seeds one decoded package name with a null map; getPackageInfoOf stores results only for
        // names already present as keys, so this seeding decides which foreign packages get
        // cached.
        packageInfoCache.put(StringDecoder.decode(new byte[]{}, new byte[]{}), null);

        flagPackageInfos = new HashMap<Integer, PackageInfo>();

    }

    /**
     * @param context Context object, cannot be NULL.
     * @param packageName target package name, cannot be NULL.
     * @param clz class type enum.
     * @return ComponentInfo or NULL if not exists.
     */
    public static ComponentInfo findComponentInfo(Context context, String packageName, Class<?> clz) {
        if (context == null || TextUtils.isEmpty(packageName) || clz == null) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + context + StringDecoder.decode(new byte[]{}, new byte[]{}) + packageName + StringDecoder.decode(new byte[]{}, new byte[]{}) + clz);
            return null;
        }

        try {
            int componentType = 0;

            // determine the component type.
            int flag = 0;
            // The checks run in this order, so a class extending more than one of these bases is
            // classified by the first match. A class matching none leaves flag 0 and componentType
            // 0, the switch selects nothing, and the method returns null. Example: a Service
            // subclass gets GET_SERVICES and componentType 4, so pkgInfo.services is scanned.
            if (Service.class.isAssignableFrom(clz)) {
                flag = PackageManager.GET_SERVICES;
                componentType = 4;
            } else if (BroadcastReceiver.class.isAssignableFrom(clz)) {
                flag = PackageManager.GET_RECEIVERS;
                componentType = 2;
            } else if (Activity.class.isAssignableFrom(clz)) {
                flag = PackageManager.GET_ACTIVITIES;
                componentType = 1;
            } else if (ContentProvider.class.isAssignableFrom(clz)) {
                flag = PackageManager.GET_PROVIDERS;
                componentType = 8;
            }

            // Goes through the shared caches, so for the own package this may return an already
            // cached PackageInfo queried with more flags than requested here.
            PackageInfo pkgInfo = getPackageInfoOf(context, packageName, flag);
            if (pkgInfo == null) {
                return null;
            }

            ComponentInfo[] componentInfoArray = null;

            switch (componentType) {
                case 1: {
                    componentInfoArray = pkgInfo.activities;
                    break;
                }
                case 2: {
                    componentInfoArray = pkgInfo.receivers;
                    break;
                }
                case 4: {
                    componentInfoArray = pkgInfo.services;
                    break;
                }
                case 8: {
                    componentInfoArray = pkgInfo.providers;
                    break;
                }
            }

            if (componentInfoArray == null) {
                return null;
            }

            int count = componentInfoArray.length;

            for (int i = 0; i < count; i++) {
                ComponentInfo componentInfo = componentInfoArray[i];

                try {
                    // Loads each declared component class without initialising it, using the class
                    // loader of clz; classes that fail to load are skipped.
                    Class<?> clazz = Class.forName(componentInfo.name, false, clz.getClassLoader());
                    // consider sub-class component class.
                    if (clz.isAssignableFrom(clazz)) {
                        return componentInfo;
                    }
                } catch (Throwable ex) {
                    // supress it.
                }
            }
        } catch (Throwable ex) {
            Logger.warnPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ex);
        }

        return null;
    }

    /**
     * Answers from the own-package caches without calling PackageManager, or returns null when
     * nothing suitable is cached.
     */
    public static PackageInfo getCachedPackageInfo(int flags) {
        if (cachedPackageInfo != null) {
            // if [flags] is ZERO, just return the cache.
            // if [flags] is not ZERO and cached [queriedFlags] contains it
            // return the cache.
            if (flags == 0 || (queriedFlags & flags) != 0) {
                return cachedPackageInfo;
            }
        }

        // Exact-key hit on a fallback result that getPackageInfoByFlags stored for this flags
        // value.
        if (flagPackageInfos.containsKey(flags) && flagPackageInfos.get(flags) != null) {
            return flagPackageInfos.get(flags);
        }

        // if [flags] is ZERO but cached list isn't empty, get the value anyway.
        if (flags == 0 && flagPackageInfos.size() > 0) {
            // With flags 0 any stored fallback is acceptable; the first non-null one in HashMap
            // iteration order is returned.
            for (int f : flagPackageInfos.keySet()) {
                PackageInfo packageInfo = flagPackageInfos.get(f);
                if (packageInfo != null) {
                    return packageInfo;
                }
            }
        }

        return null;
    }

    /**
     * @param context       Context object, cannot be NULL.
     * @param minimum_flags minimum flag set. If it is ZERO, return any cache.
     * @return PackageInfo or NULL.
     **/
    public static PackageInfo getOwnPackageInfo(Context context, int minimum_flags) {
        // Resolving the own package name first makes getPackageInfoOf route the request through
        // getPackageInfoByFlags and its caches.
        return getPackageInfoOf(context, getCachedPackageName(context), minimum_flags);
    }

    public static ProviderInfo findProviderByAuthority(Context context, String packageName, String authority) {
        if (context == null || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(authority)) {
            return null;
        }

        try {
            PackageInfo pkgInfo = getPackageInfoOf(context, packageName, PackageManager.GET_PROVIDERS);
            if (pkgInfo == null || pkgInfo.providers == null || pkgInfo.providers.length == 0) {
                return null;
            }

            // The first provider whose authority string equals the argument exactly is returned;
            // no match or any failure yields null.
            for (ProviderInfo info : pkgInfo.providers) {
                if (authority.equals(info.authority)) {
                    return info;
                }
            }
        } catch (Throwable ex) {
            // supress it.
        }

        return null;
    }

    /**
     * @param context Context object, cannot be NULL.
     * @return the name of current process.
     */
    public static String getProcessName(Context context) {
        // A cached non-empty name short-circuits the whole chain.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        try {
            // Sources are tried in order: the platform API on API 28 and up, then
            // ContextProvider.readProcessName, then readProcessNameFromFile. Each result is stored
            // in processName, so a non-empty one ends the lookup for later calls.
            if (Build.VERSION.SDK_INT >= 28) {
                processName = Application.getProcessName();
                if (!TextUtils.isEmpty(processName)) {
                    return processName;
                }
            }

            processName = ContextProvider.readProcessName();
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }

            processName = readProcessNameFromFile();
        } catch (Throwable ex) {
            Logger.warnPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ex.getMessage());
        }

        return processName;
    }

    /**
     * @param context         Context object, cannot be NULL.
     * @param intent          target service Intent, cannot be NULL.
     * @param requiredHolding required app permission holding.
     * @return class name of target service.
     */
    public static String findServiceClassName(Context context, Intent intent, String requiredHolding) {
        try {

            PackageManager packageManager = context.getPackageManager();
            // resolveService with flags 0 gives the best match for the intent; when nothing
            // matches or any step fails, the catch lets the method return the empty string.
            ResolveInfo resolveInfo = packageManager.resolveService(intent, 0);
            String serviceClassName = "";
            String packageName = "";

            PackageManager pm = context.getPackageManager();

            ServiceInfo serviceInfo = resolveInfo.serviceInfo;
            if (serviceInfo != null) {
                serviceClassName = serviceInfo.name;

                if (!TextUtils.isEmpty(serviceClassName)) {
                    boolean isHolding = true;
                    // Without requiredHolding the service is accepted as is; with it, the package
                    // hosting the service must have that permission granted according to
                    // PackageManager.checkPermission.
                    if (!TextUtils.isEmpty(requiredHolding)) {
                        packageName = serviceInfo.packageName;
                        isHolding = (pm.checkPermission(requiredHolding, packageName) == PackageManager.PERMISSION_GRANTED);
                    }
                    if (isHolding) {
                        return serviceClassName;
                    }
                }
            }
        } catch (Throwable ex) {
        }

        return "";
    }

    /**
     * Resolves the process of clazz declared as a service in this app and memoises it in
     * serviceProcessName. The canonical class name serves as the component name. On failure the
     * field keeps its previous value, which is null before the first success.
     */
    public static String getCachedServiceProcessName(Context context, Class<?> clazz) {
        if (!TextUtils.isEmpty(serviceProcessName)) {
            return serviceProcessName;
        }

        try {
            PackageManager pm = context.getPackageManager();
            ComponentName cn = new ComponentName(context.getPackageName(), clazz.getCanonicalName());
            ServiceInfo serviceInfo = pm.getServiceInfo(cn, PackageManager.GET_META_DATA);
            serviceProcessName = serviceInfo.processName;
        } catch (Exception e) {
        }

        return serviceProcessName;
    }

    /**
     * @param context   Context object, cannot be NULL.
     * @param className class name, short or shorthand.
     * @return process name or EMPTY.
     */
    public static String getComponentProcessName(Context context, String className) {
        // Looks className up as a service of this app and returns its process name; a name that is
        // not a declared service, or any failure, gives the empty string.
        try {
            PackageManager packageManager = context.getPackageManager();
            ComponentName componentName = new ComponentName(context.getPackageName(), className);
            ServiceInfo info = packageManager.getServiceInfo(componentName, PackageManager.GET_META_DATA);
            return info.processName;
        } catch (Throwable ex) {

        }

        return "";
    }

    /**
     * Memo for getCachedServiceProcessName; no shown code resets it.
     */
    public static String serviceProcessName;

    /**
     * @param context Context object, cannot be NULL.
     * @param perms   string list of permissions.
     * @return List of un-granted permissions.
     */
    public static List<String> filterUngrantedPermissions(Context context, List<String> perms) {
        // Null input or an empty list returns null, while all permissions being granted returns an
        // empty list, so callers must handle both.
        if (perms == null || perms.size() == 0) {
            return null;
        }

        List<String> result = new ArrayList<String>();
        for (String perm : perms) {
            // Each entry is checked with hasPermission, so below API 23 every permission is
            // reported as granted and the list stays empty.
            if (!hasPermission(context, perm)) {
                result.add(perm);
            }
        }
        return result;
    }

    public static void sendBroadcastSafely(Context context, Intent intent) {
        // Sends the intent implicitly first; only if that throws does it fall back to
        // sendBroadcastToReceivers, which addresses each matching receiver explicitly.
        try {
            context.sendBroadcast(intent);
        } catch (Throwable e) {
            Logger.warnPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());

            sendBroadcastToReceivers(context, intent);
        }
    }

    public static void showPushNotification(Context context, String tickerText, int pushId) {
        // The notification is posted only when isValidSignature accepts the app's signing
        // certificate; otherwise the call returns after a debug log.
        if (!isValidSignature(context)) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

        // Intent for back run.
        Intent resultIntent = new Intent(context, PushReceiver.class);
        // Tapping the notification sends a broadcast to PushReceiver with the package name as
        // category and the ticker text and pushId as extras.
        resultIntent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        resultIntent.addCategory(context.getPackageName());
        resultIntent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        resultIntent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), tickerText);
        resultIntent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), pushId);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse the same PendingIntent
        // and overwrite its extras with the latest tickerText and pushId.
        PendingIntent resultPendingIntent = PendingIntent.getBroadcast(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // build notification.
        final NotificationManager manager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));

        int icon;
        try {
            // Uses the app's own icon; if that lookup fails, a built-in platform drawable is used
            // so the notification still has a small icon.
            icon = context.getPackageManager().getApplicationInfo(context.getApplicationContext().getPackageName(), 0).icon;
        } catch (Throwable ex) {
            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), ex);
            icon = android.R.drawable.ic_menu_share;
        }

        String contentTitle = StringDecoder.decode(new byte[]{}, new byte[]{});
        String contentText = StringDecoder.decode(new byte[]{}, new byte[]{});
        long when = System.currentTimeMillis();

        Notification notification = null;
        // From API 11 the builder is used; on older versions the notification is constructed
        // directly and its content is attached by reflection.
        if (Build.VERSION.SDK_INT >= 11) {
            Notification.Builder builder = new Notification.Builder(context.getApplicationContext())
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setContentIntent(resultPendingIntent)
                    .setSmallIcon(icon)
                    .setTicker(tickerText)
                    .setWhen(when);

            // From API 26 a channel is required; it is created only when getNotificationChannel
            // returns null and is reused on later calls.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel channel = manager.getNotificationChannel(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (channel == null) {
                    channel = new NotificationChannel(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), NotificationManager.IMPORTANCE_DEFAULT);
                    manager.createNotificationChannel(channel);
                }
                builder.setChannelId(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            notification = builder.getNotification();
            // Ongoing plus no-clear keeps the entry from being swiped away; it stays until
            // cancelNotification removes it.
            notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        } else {
            notification = new Notification(icon, tickerText, when);
            notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;

            try {
                // Invokes a method named by a decoded string with parameters (Context,
                // CharSequence, CharSequence, PendingIntent) to attach title, text and click
                // intent; if that throws, the notification is posted without them.
                ContextProvider.invokeReflective(notification, StringDecoder.decode(new byte[]{}, new byte[]{}),
                        new Object[]{context, contentTitle, contentText, resultPendingIntent},
                        new Class[]{Context.class, CharSequence.class, CharSequence.class, PendingIntent.class});
            } catch (Exception e) {
                // supress it.
            }
        }

        // send notification to notification framework.
        notificationId = 10000;
        // The fixed id 10000 makes repeated calls replace one notification instead of stacking,
        // and lets cancelNotification know which id to cancel.
        manager.notify(notificationId, notification);
    }

    public static boolean isExternalStorageMounted() {
        boolean result = false;
        try {
            // The storage state is compared with a decoded constant; any exception leaves the
            // result false, and a false result is logged at debug level.
            result = Environment.getExternalStorageState().equals(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }

        if (!result) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        return result;
    }

    /**
     * Call API and get PackageInfo object.
     *
     * @param context  Context object, cannot be NULL.
     * @param minFlags minimum flags.
     * @return PackageInfo object or NULL if NO permissions or error occurred.
     */
    public static synchronized PackageInfo getPackageInfoByFlags(Context context, int minFlags) {
        // Synchronized on the class, so reading and updating queriedFlags, cachedPackageInfo and
        // flagPackageInfos happens for one caller at a time; the caches are consulted before any
        // PackageManager call.
        PackageInfo result = null;
        String packageName = getCachedPackageName(context);

        try {
            result = getCachedPackageInfo(minFlags);
            if (result != null) {
                return result;
            }

            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

            int queryFlags = minFlags;
            // if NONE ever queried, do query first time for the cache.
            if (queriedFlags == 0) {
                // The first real query widens the request to components, signatures, metadata and
                // permissions, plus signing certificates on API 28 and up, so later requests for
                // any of these are served from cachedPackageInfo.
                queryFlags |= PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS
                        | PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS
                        | PackageManager.GET_SIGNATURES | PackageManager.GET_META_DATA
                        | PackageManager.GET_PERMISSIONS;

                if (Build.VERSION.SDK_INT >= 28) {
                    queryFlags |= PackageManager.GET_SIGNING_CERTIFICATES;
                }
            }

            // queriedFlags is widened before the query runs and keeps the new bits even if the
            // query throws. Example: after the first call, a request for GET_CONFIGURATIONS misses
            // the cache, queries the union of all bits so far, and caches that larger result.
            queriedFlags = (queriedFlags | queryFlags);

            result = context.getPackageManager().getPackageInfo(packageName, queriedFlags);
            // A null broad result is retried with only minFlags and stored in flagPackageInfos
            // under that exact value, leaving cachedPackageInfo unchanged.
            if (result == null) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                result = context.getPackageManager().getPackageInfo(packageName, minFlags);

                if (result == null) {
                    return result;
                }

                PackageHelper.flagPackageInfos.put(minFlags, result);
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + minFlags);
            } else {
                cachedPackageInfo = result;
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + minFlags + StringDecoder.decode(new byte[]{}, new byte[]{}) + queriedFlags);
            }
        } catch (Throwable ex) {

            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ex.getMessage());
            try {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

                // then, try to query again in lower flags.
                result = context.getPackageManager().getPackageInfo(packageName, minFlags);
                if (result == null) {
                    Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    flagPackageInfos.put(minFlags, result);
                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + minFlags);
                }

            } catch (Throwable ex1) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ex1.getMessage());
            }
        }

        return result;
    }

    /**
     * Using package name to query PackageInfo.
     *
     * @param context     Context object.
     * @param packageName package name.
     * @param flags       flags.
     * @return PackageInfo or NULL.
     */
    public static PackageInfo getPackageInfoOf(Context context, String packageName, int flags) {
        // A null context, an empty name or negative flags are rejected with null before any
        // lookup.
        if (context == null || TextUtils.isEmpty(packageName) || flags < 0) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }

        PackageInfo result = null;

        try {
            String correctPackageName = packageName;
            // A decoded separator found after the first character cuts the name before it,
            // dropping the suffix; a separator at index 0 leaves the name whole.
            int i = packageName.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (i > 0) {
                correctPackageName = packageName.substring(0, i);
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + packageName + StringDecoder.decode(new byte[]{}, new byte[]{}) + correctPackageName);
            }

            // The own package goes through getPackageInfoByFlags and its static caches;
            // packageInfoCache is used only for other packages.
            if (TextUtils.equals(getCachedPackageName(context), correctPackageName)) {
                return getPackageInfoByFlags(context, flags);
            } else {
                HashMap<Integer, PackageInfo> flagInfo = packageInfoCache.get(correctPackageName);
                if (flagInfo != null) {
                    result = flagInfo.get(flags);
                    if (result != null) {
                        // An empty PackageInfo stored earlier marks a failed lookup; it becomes
                        // null here, so a repeated miss for the same flags does not reach
                        // PackageManager again.
                        if (TextUtils.isEmpty(result.packageName)) {
                            result = null;
                        }
                        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + correctPackageName + StringDecoder.decode(new byte[]{}, new byte[]{}) + flags + StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
                        return result;
                    }
                }

                try {
                    Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + correctPackageName + StringDecoder.decode(new byte[]{}, new byte[]{}) + flags);
                    // A missing package or any other failure leaves result null, which is then
                    // cached as an empty PackageInfo.
                    result = context.getPackageManager().getPackageInfo(correctPackageName, flags);
                } catch (Throwable e) {
                }

                // Only names already present as keys are cached, and each store replaces the inner
                // map with a new single-entry map, so only the latest flags value per package is
                // kept. Example: querying a package with 0 and then GET_PROVIDERS leaves only the
                // GET_PROVIDERS entry, so another query with 0 calls PackageManager again.
                if (packageInfoCache.containsKey(correctPackageName)) {
                    flagInfo = new HashMap<Integer, PackageInfo>();
                    flagInfo.put(flags, result == null ? new PackageInfo() : result);
                    packageInfoCache.put(correctPackageName, flagInfo);
                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + correctPackageName + StringDecoder.decode(new byte[]{}, new byte[]{}) + flags);
                }
            }
        } catch (Throwable ex) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ex.getMessage());
            result = null;
        }

        return result;
    }

    public static ProviderInfo getProviderInfoOf(Context context, String packageName, Class<? extends ContentProvider> content) {
        ProviderInfo result = null;
        try {
            // Looks up the provider whose class is content in packageName; the numeric flag is
            // passed unchanged, and any failure yields null.
            ComponentName componentName = new ComponentName(packageName, content.getName());
            result = context.getPackageManager().getProviderInfo(componentName, 65536);
        } catch (Throwable tr) {
        }
        return result;
    }

    public static String queryStringWithoutContext() {
        // Every queryString method here has the same shape: ActionDispatcher.getData is called
        // with a decoded action name, a String result is returned, and anything else, including an
        // exception, yields the empty string. This one passes no context.
        String result = "";

        try {

            Object data = ActionDispatcher.getData(null, StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
            if ((data instanceof String)) {
                result = (String) data;
            }
        } catch (Exception localException) {
        }

        return result;
    }

    /**
     * Cached the value of package name.
     */
    public static String getCachedPackageName(Context context) {
        // Memoised after the first call and later contexts are ignored, so every cache in this
        // class assumes one package per process.
        if (!TextUtils.isEmpty(cachedPackageName)) {
            return cachedPackageName;
        }

        return cachedPackageName = context.getPackageName();
    }

    public static String getReceiverProcessName(Context context, String className) {
        // Same lookup as getComponentProcessName, but className is resolved as a receiver of this
        // app; failure gives the empty string.
        try {
            PackageManager packageManager = context.getPackageManager();
            ComponentName componentName = new ComponentName(context.getPackageName(), className);
            ActivityInfo info = packageManager.getReceiverInfo(componentName, PackageManager.GET_META_DATA);
            return info.processName;
        } catch (Throwable ex) {

        }

        return "";
    }

    /**
     * @param context         Context object, cannot be NULL.
     * @param intent          target broadcast Intent, cannot be NULL.
     * @param requiredHolding required app permission holding.
     * @return class name list of target broadcast receiver.
     */
    public static List<String> findReceiverClassNames(Context context, Intent intent, String requiredHolding) {
        // The returned list is never null; if a failure interrupts the scan, it holds whatever was
        // collected before the exception.
        List<String> receiverClassNames = new ArrayList<String>();

        try {

            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> resolveInfos = packageManager.queryBroadcastReceivers(intent, 0);
            String receiverClassName = "";
            String packageName = "";

            PackageManager pm = context.getPackageManager();

            // Receivers from every package matching the intent are considered; with
            // requiredHolding set, a receiver is kept only if its hosting package has that
            // permission granted.
            for (ResolveInfo resolveInfo : resolveInfos) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                if (activityInfo != null) {
                    receiverClassName = activityInfo.name;
                    packageName = resolveInfo.activityInfo.packageName;

                    if (!TextUtils.isEmpty(receiverClassName)) {
                        boolean isHolding = true;
                        if (!TextUtils.isEmpty(requiredHolding)) {
                            isHolding = (pm.checkPermission(requiredHolding, packageName) == PackageManager.PERMISSION_GRANTED);
                        }
                        if (isHolding) {
                            receiverClassNames.add(receiverClassName);
                        }
                    }
                }
            }
        } catch (Throwable ex) {
        }

        return receiverClassNames;
    }

    public static void sendBroadcastToReceivers(Context context, Intent intent) {
        try {
            // find out all receiver's class name correspondingly.
            List<String> receiverClassNameList = findReceiverClassNames(context, intent, null);

            // loop to send broadcast one by one to target receiver.
            if (receiverClassNameList == null || receiverClassNameList.isEmpty()) {
                Logger.warnPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + intent.getAction());

                return;
            }

            for (String className : receiverClassNameList) {
                try {
                    // make a copy of Intent object so the original one is left unchanged.
                    Intent broadcastIntent = (Intent) intent.clone();
                    // Every class name is paired with this app's package name, so the explicit
                    // intents address components inside this app; one failing send is logged and
                    // the loop goes on.
                    broadcastIntent.setComponent(new ComponentName(context.getPackageName(), className));
                    context.sendBroadcast(broadcastIntent);
                } catch (Exception ex) {
                    Logger.warnPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ex.getMessage() + StringDecoder.decode(new byte[]{}, new byte[]{}) + intent.getAction());
                }
            }
        } catch (Throwable ex) {
            Logger.warnPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ex.getMessage());
        }
    }

    public static int getPushStatus(Context context) {
        // Returns -1 for a null context, a failed or empty registration, or a first status extra
        // other than 2 or 5.
        if (context == null) {
            return -1;
        }
        int status = -1;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intent broadcast = null;
        try {
            // A null receiver is passed together with a permission built from the package name
            // plus JCoreBootstrap.permissionSuffix, so the call serves only to read the Intent it
            // returns.
            broadcast = ReceiverRegistrar.registerReceiver(context, null, intentFilter, context.getPackageName() + JCoreBootstrap.permissionSuffix, null);
        } catch (SecurityException e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e1) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e1.getMessage());
        }

        if (broadcast == null) {
            return status;
        }
        int notificationServiceStatus = broadcast.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
        boolean isPushEnable = false;
        // Only values 2 and 5 of the first extra allow the second extra to be read. Example: a
        // first extra of 5 returns the second extra, or -1 if it is absent; a first extra of 3
        // returns -1.
        isPushEnable = notificationServiceStatus == 2 || notificationServiceStatus == 5;

        if (isPushEnable) {
            status = broadcast.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
        }
        return status;
    }

    /**
     * @return process name or EMPTY.
     */
    public static String readProcessNameFromFile() {
        FileInputStream inputStream = null;

        try {
            final String fileName = StringDecoder.decode(new byte[]{}, new byte[]{});

            inputStream = new FileInputStream(fileName);
            byte[] buffer = new byte[256];
            int count = 0;
            int b;

            // Reads byte by byte until end of stream, a zero byte, or 256 bytes, whichever comes
            // first, so a zero-terminated name is cut at its terminator. Example: 12 name bytes
            // followed by a zero give count 12.
            while ((b = inputStream.read()) > 0 && count < buffer.length) {
                buffer[count++] = (byte) b;
            }

            if (count > 0) {
                // Bytes are decoded with a charset named by a decoded string; reading nothing or
                // any failure returns the empty string, and the finally block closes the stream in
                // every case.
                return new String(buffer, 0, count, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Throwable ex) {
            // ignore.
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Throwable ex) {
                // ignore.
            }
        }

        return "";
    }

    /**
     * Query if one app holding a permission or NOT.
     *
     * @param context    Context object, cannot be NULL.
     * @param permission Android permission string.
     * @return TRUE if it holds the permission or FALSE.
     */
    public static boolean hasPermission(Context context, String permission) {

        // Defaults to true, so below API 23 every permission counts as held.
        boolean result = true;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // check manifest flag.
                int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;

                // For apps targeting below API 23 the app-op mode decides: a permission with no
                // matching op counts as held, otherwise the noted mode must be MODE_ALLOWED.
                if (targetSdkVersion < Build.VERSION_CODES.M) {
                    String permToOp = AppOpsManager.permissionToOp(permission);

                    if (permToOp == null) {
                        // op does not exist for the given permission.
                        // just return true if [permission] can return true.
                        result = true;
                    } else {
                        AppOpsManager appOpsMgr = (AppOpsManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (appOpsMgr.noteProxyOpNoThrow(permToOp, context.getPackageName()) != AppOpsManager.MODE_ALLOWED) {
                            result = false;
                        }
                    }
                } else if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                }
            }
        } catch (Throwable e) {
            result = false;

            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }

        return result;
    }

    @SuppressLint("MissingPermission")
    public static synchronized String queryStringWithBundle(Context context, String key) {
        // Synchronized; the key is placed in a Bundle under a decoded name and handed to
        // ActionDispatcher.getData, and a non-String result or an exception gives the empty
        // string.
        String result = "";

        try {

            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), key);

            Object data = ActionDispatcher.getData(context, StringDecoder.decode(new byte[]{}, new byte[]{}), bundle, null);
            if ((data instanceof String)) {
                result = (String) data;
            }
        } catch (Exception localException) {
        }

        return result;
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            // The decoded permission must be held before ConnectivityManager is queried; available
            // means an active network exists and reports isConnected, and any exception means
            // false.
            if (!hasPermission(context, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return false;
            } else {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                NetworkInfo info = cm.getActiveNetworkInfo();
                return info != null && info.isConnected();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public static String queryStringWithExtra(Context context, String key) {
        // Same as queryStringWithBundle, but not synchronized and with its own decoded action name
        // and bundle key.
        String result = "";

        try {

            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), key);

            Object data = ActionDispatcher.getData(context, StringDecoder.decode(new byte[]{}, new byte[]{}), bundle, null);
            if ((data instanceof String)) {
                result = (String) data;
            }
        } catch (Exception localException) {
        }

        return result;
    }

    /**
     * Check the signature is valid or not.
     *
     * @param context Context object, cannot be NULL.
     * @return TRUE if valid or FALSE if NOT valid.
     */
    public static boolean isValidSignature(Context context) {

        boolean result = false;

        try {
            // isDebuggable is only logged and does not affect the result.
            boolean isDebuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + isDebuggable);

            X500Principal principal = new X500Principal(StringDecoder.decode(new byte[]{}, new byte[]{}));

            String[] keys = new String[]{};

            // Goes through the own-package caches, so the signatures may come from an earlier
            // broad query.
            PackageInfo pkgInfo = getOwnPackageInfo(context, PackageManager.GET_SIGNATURES);
            if (pkgInfo == null) {
                return false;
            }

            Signature[] signatures = pkgInfo.signatures;

            CertificateFactory certFactory = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));

            // Each signing certificate is parsed as X.509 and its subject compared with principal;
            // the first accepted certificate stops the loop, so one match is enough.
            for (Signature signature : signatures) {
                X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature.toByteArray()));

                result = cert.getSubjectX500Principal().equals(principal);

                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + result);

                // When the subject is not equal, its name string is accepted only if it contains
                // each of keys[0], keys[1] and keys[2].
                if (!result) {
                    String principalName = null;
                    try {
                        principalName = cert.getSubjectX500Principal().getName();
                    } catch (Exception ex2) {
                    }

                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + principalName);
                    if (principalName != null && principalName.contains(keys[0]) && principalName.contains(keys[1]) && principalName.contains(keys[2])) {
                        result = true;
                    }
                }

                if (result) {
                    break;
                }
            }
        } catch (Throwable e) {
        }

        // Any exception ends the check early and returns the last assigned result, which is false
        // if none was set to true.
        return result;
    }

    public static void cancelNotification(Context context) {
        try {
            // Cancels only an id set by showPushNotification; while notificationId is 0 nothing
            // happens.
            if (notificationId != 0) {
                NotificationManager notificationMgr = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                notificationMgr.cancel(notificationId);
            }
        } catch (Throwable ex) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ex.getMessage());
        }
    }

    public static boolean isPackageInstalled(Context context, String pkg) {
        // Blank names, as StringUtils.isBlank decides, count as not installed.
        if (StringUtils.isBlank(pkg)) {
            return false;
        }

        // Flags 0 accepts any cached entry; a cached failure marker turns into null, which makes
        // this return false.
        PackageInfo pkgInfo = getPackageInfoOf(context, pkg, 0);
        if (pkgInfo != null) {
            return true;
        } else {
            return false;
        }
    }

    public static String getProcessNameWithSuffix(Context context) {
        // The decoded suffix is appended only to a non-empty name, so a failed lookup still
        // returns the empty string.
        String shortProcessName = queryStringWithContext(context);
        if (!TextUtils.isEmpty(shortProcessName)) {
            shortProcessName += StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return shortProcessName;
    }

    public static boolean hasRequestedPermission(Context context, String permission) {
        // Unlike most methods here, invalid input throws IllegalArgumentException instead of
        // returning a default.
        if (context == null || TextUtils.isEmpty(permission)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        try {
            // The requested permissions come from the own-package caches; true needs an exact
            // string match, and any failure while scanning is logged and gives false.
            PackageInfo pkgInfo = getPackageInfoByFlags(context, PackageManager.GET_PERMISSIONS);
            if (pkgInfo != null) {
                String[] requestedPermissionList = pkgInfo.requestedPermissions;
                for (String requestedPermission : requestedPermissionList) {
                    if (permission.equals(requestedPermission)) {
                        return true;
                    }
                }
            }
        } catch (Throwable ex) {
            Logger.warnPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ex.getMessage());
        }

        return false;
    }

    public static String queryStringWithContext(Context context) {
        String result = "";
        try {
            // A null context returns the empty string before the dispatcher is called; this
            // variant catches Throwable, not just Exception.
            if (context == null) {
                return result;
            }

            Object data = ActionDispatcher.getData(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
            if ((data instanceof String)) {
                result = (String) data;
            }
        } catch (Throwable usualException) {
        }

        return result;
    }

    public static synchronized String queryStringSync(Context context) {
        // Synchronized variant of the dispatcher string lookup with its own decoded action name.
        String result = "";

        try {

            Object data = ActionDispatcher.getData(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
            if ((data instanceof String)) {
                result = (String) data;
            }
        } catch (Exception localException) {
        }

        return result;
    }

    public static String queryStringPlain(Context context) {
        // Unsynchronized dispatcher string lookup with its own decoded action name.
        String result = "";

        try {

            Object data = ActionDispatcher.getData(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
            if ((data instanceof String)) {
                result = (String) data;
            }
        } catch (Exception localException) {
        }

        return result;
    }

    public static boolean queryBooleanValue(Context context) {
        // Returns the dispatcher result only when it is a Boolean; anything else, or an exception,
        // gives false.
        boolean result = false;

        try {

            Object data = ActionDispatcher.getData(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
            if ((data instanceof Boolean)) {
                result = (Boolean) data;
            }
        } catch (Exception localException) {
        }

        return result;
    }

    public static String queryStringByKey(Context context) {
        // Dispatcher string lookup with its own decoded action name; a non-String result gives the
        // empty string.
        String result = "";

        try {

            Object data = ActionDispatcher.getData(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
            if ((data instanceof String)) {
                result = (String) data;
            }
        } catch (Exception localException) {
        }

        return result;
    }

    public static String getReflectedProcessName(Context context) {
        // The local processName shadows the static field, so this method never updates the memo
        // used by getProcessName.
        String processName = null;
        int currentProcState = -1;
        if (context != null) {
            try {
                Object service_manager = context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (service_manager == null) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    // Calls a no-argument method declared on the service object's runtime class;
                    // the object it returns supplies two more no-argument methods, one giving the
                    // name as a String and one giving the state as an Integer.
                    Method service_manager_method = service_manager.getClass().getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    Object my_process = null;
                    if (service_manager_method != null) {
                        my_process = service_manager_method.invoke(service_manager);
                    }
                    if (my_process != null) {
                        processName = (String) my_process.getClass()
                                .getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                .invoke(my_process);
                        currentProcState = ((Integer) my_process.getClass()
                                .getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                .invoke(my_process)).intValue();
                    }
                }
            } catch (Throwable e) {
                Logger.fatal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
                currentProcState = -1;
            }
        }

        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + processName + StringDecoder.decode(new byte[]{}, new byte[]{}) + currentProcState);
        // Only states 0 and 1 return the name. A null context, any reflection failure, which
        // resets the state to -1, or any other state returns the empty string.
        if (currentProcState != 0 && currentProcState != 1) {
            return "";
        }
        return processName;
    }

    public static Activity getTopActivity(Context context) {
        try {
            if (context == null) {
                return null;
            }
            // Loads a class named by a decoded string, gets its current instance from a static
            // no-argument method, and reads a private Map field from that instance by reflection.
            Class<?> activityThread = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Object currentActivityThread = activityThread.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{})).invoke(null);
            Field mActivities = activityThread.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            mActivities.setAccessible(true);
            Map activities = (Map) mActivities.get(currentActivityThread);
            if (activities == null) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return null;
            }
            // Records are visited in the map's iteration order, and the first one whose paused
            // field is false decides the outcome. Its activity is returned only if it is non-null
            // and belongs to this app's package; otherwise null is returned without checking other
            // records.
            for (Object activityRecord : activities.values()) {
                Class<?> activityRecordClass = activityRecord.getClass();
                Field paused = activityRecordClass.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
                paused.setAccessible(true);
                if (!paused.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityRecord);
                    if (activity == null) {
                        Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return null;
                    }
                    if (!activity.getPackageName().equals(context.getPackageName())) {
                        Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + activity.getPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + context.getPackageName());
                        return null;
                    }
                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + activity.getLocalClassName());
                    return activity;
                }
            }
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return null;
    }

    public static String getAppLabel(Context context) {
        // Returns the application label resolved through PackageManager as a String; unlike most
        // methods here, it does not catch exceptions.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
