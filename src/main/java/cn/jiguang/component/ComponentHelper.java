/*
 * Turns this app's own SDK components on or off through PackageManager, and checks other packages
 * and their activities before they are used as push targets. setServicesEnabled is the entry point
 * for toggling: it passes a service, a provider and, when a marker activity resolves, activity
 * classes to the three state setters. Each setter reads the current setting first and writes only
 * on change, with DONT_KILL_APP. buildPushTarget and canResolveIntent inspect another package and
 * return null or false, rather than throwing, on any failed check or exception. Two lazily filled
 * Boolean caches and the excluded-name list are static and shared by all callers.
 */
package cn.jiguang.component;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import cn.jiguang.device2.ByteDecoder;
import cn.jiguang.log3.Logger;
import cn.jiguang.config.ComponentInfo2;
import cn.jiguang.action.CryptoConfig;
import cn.jiguang.action.SdkUtils;
import cn.jpush.android.service.DActivity;
import cn.jpush.android.service.DaemonService;
import cn.jpush.android.service.DownloadProvider;

import java.util.ArrayList;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Enables or disables the SDK's components and checks packages and intents of push targets.
 */
public class ComponentHelper {

    /**
     * Filled once, by the static block below, when the class loads. isAllowed reads it, so
     * canResolveIntent's enabled check depends on it.
     */
    public static final ArrayList<String> excludedNames = new ArrayList<String>();
    /**
     * Cache for isActivityResolvable. null means not yet computed; after the first call it holds
     * the result for the life of the process.
     */
    public static Boolean activityResolvable = null;
    /**
     * Cache for isPackageMatched, with the same null-means-unset rule as activityResolvable.
     */
    public static Boolean packageMatched;
    static {
        // The list holds exactly one entry after class loading, and nothing shown here adds or
        // removes entries later.
        excludedNames.add(ByteDecoder.decode(new byte[]{}));
    }

    /**
     * Builds a target for the given package if it holds the required permission,
     * declares the required service and a 24 character key is configured.
     *
     * @return Target component, or null
     */
    public static ComponentInfo2 buildPushTarget(Context context, PackageManager packageManager, String packageName, String installer) {
        // Checked before any PackageManager call, so a null manager or an empty name returns null
        // without logging.
        if (packageManager == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            // Check permissions
            int permissionStatus1 = packageManager.checkPermission(packageName + StringDecoder.decode(new byte[]{}, new byte[]{}), packageName);
            // Throws NameNotFoundException when the package is not installed, which the first
            // catch logs before returning null.
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // The target must declare some metadata, but no metadata value is read here; the key
            // used below comes from the passed context instead.
            if (appInfo == null || appInfo.metaData == null) {
                return null;
            }
            // The key is read through the caller's context, not from the target package, so the
            // same key is checked for every candidate package.
            String appKey = SdkUtils.getStringInfo(context);
            // Check service
            Intent intent = new Intent();
            intent.setClassName(packageName, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // With flags 0, only a service the platform reports as resolvable counts; a null
            // ResolveInfo means the target does not declare the service.
            boolean serviceAvailable = packageManager.resolveService(intent, 0) != null;
            // All four conditions must hold. For example, a 23- or 25-character key returns null
            // even when the permission and service are present; only exactly 24 characters pass.
            if (permissionStatus1 != PackageManager.PERMISSION_GRANTED
                    || !serviceAvailable
                    || TextUtils.isEmpty(appKey)
                    || appKey.length() != 24) {
                return null;
            }

            // The third argument is the target's targetSdkVersion, taken from the ApplicationInfo
            // fetched above.
            ComponentInfo2 componentInfo2 = new ComponentInfo2(packageName, installer, appInfo.targetSdkVersion);
            // The constructor's package name is overwritten right after construction with the name
            // plus a fixed suffix, so callers see the suffixed value in packageName.
            componentInfo2.packageName = packageName + StringDecoder.decode(new byte[]{}, new byte[]{});
            return componentInfo2;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.toString());
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return null;
    }

    /**
     * Sets the state of the SDK's components (DaemonService, DownloadProvider and, if resolvable, DActivity)
     *
     * @param context Context
     * @param state   true to enable, false to disable
     */
    public static void setServicesEnabled(Context context, boolean state) {
        // The service is found by a fixed action, and it is toggled only if its class extends
        // DaemonService; other services that answer the action are left alone.
        ComponentHelper.setServiceEnabled(context, state, StringDecoder.decode(new byte[]{}, new byte[]{}), DaemonService.class);
        ComponentHelper.setComponentState(context, state, DownloadProvider.class);
        // The result is cached after the first call, so the activities are toggled or skipped the
        // same way on every later call.
        if (ComponentHelper.isActivityResolvable(context)) {
            ComponentHelper.setComponentEnabled(context, state, DActivity.class);
            try {
                // Passing false loads the class without running its static initializers, using the
                // app's class loader. If the class is absent, the exception is logged at debug
                // level and the steps already done stay in effect.
                Class dActivityClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}), false, context.getClassLoader());
                ComponentHelper.setComponentEnabled(context, state, dActivityClass);
            } catch (Throwable ignored) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    /**
     * Enables or disables the given component of this app unless it already has that state
     */
    public static void setComponentEnabled(Context context, boolean state, Class comp) {
        try {
            if (context == null) {
                Logger.warnSilent(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            final Context appCtx = context.getApplicationContext();
            final PackageManager pm = appCtx.getPackageManager();
            if (pm == null) {
                Logger.warnSilent(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            // Only ENABLED or DISABLED is ever written, never the DEFAULT state.
            final int enabledState = state ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            ComponentName componentName = new ComponentName(context, comp);
            // A component that was never changed reports COMPONENT_ENABLED_STATE_DEFAULT (0),
            // which differs from ENABLED (1). So the first enable call still writes ENABLED even
            // when the manifest already enables the component.
            if (pm.getComponentEnabledSetting(componentName) == enabledState) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), componentName.getClassName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + state + StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            } else {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), componentName + StringDecoder.decode(new byte[]{}, new byte[]{}) + enabledState);
            }

            // DONT_KILL_APP keeps the running process alive when its own component state changes.
            // Any failure here falls to the catch below and is only logged.
            pm.setComponentEnabledSetting(componentName, enabledState, PackageManager.DONT_KILL_APP);
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }


    /**
     * Resolves the service of this app that handles the given action and, if it
     * extends the given class, enables or disables it
     *
     * @param context   Context
     * @param statInt   true to enable, false to disable
     * @param scheme    Action the service handles
     * @param baseClass Class the service must extend
     */
    public static void setServiceEnabled(Context context, boolean statInt, String scheme, Class baseClass) {
        try {
            if (context == null) {
                Logger.warnSilent(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            final Context appCtx = context.getApplicationContext();
            final PackageManager pm = appCtx.getPackageManager();
            if (pm == null) {
                Logger.warnSilent(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            String packageNameString = context.getPackageName();
            int intState = statInt ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;

            Intent startIntent = new Intent();
            // Limiting the intent to this app's package means only its own services can match the
            // action.
            startIntent.setPackage(packageNameString);
            startIntent.setAction(scheme);

            // GET_DISABLED_COMPONENTS lets a service that is already disabled still resolve;
            // without it, a disabled service could never be found again to re-enable it.
            ResolveInfo rInfo = pm.resolveService(startIntent, PackageManager.GET_DISABLED_COMPONENTS);
            if (rInfo != null) {
                ServiceInfo serviceInfo = rInfo.serviceInfo;
                if (serviceInfo == null) {
                    return;
                }
                String className = serviceInfo.name;
                if (TextUtils.isEmpty(className)) {
                    return;
                }
                try {
                    // Class.forName uses this class's loader and runs the service's static
                    // initializers. An unknown name is caught just below and logged.
                    Class serviceClass = Class.forName(className);
                    if (serviceClass == null) {
                        return;
                    }
                    // The check guards against toggling an unrelated service that happens to
                    // answer the same action; a mismatch is only logged.
                    if (baseClass.isAssignableFrom(serviceClass)) {
                        ComponentName componentName = new ComponentName(serviceInfo.packageName, serviceInfo.name);
                        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), componentName + StringDecoder.decode(new byte[]{}, new byte[]{}) + intState);
                        int state = pm.getComponentEnabledSetting(componentName);
                        // The same DEFAULT-versus-ENABLED rule as in setComponentEnabled applies:
                        // an untouched service is rewritten on the first enable.
                        if (state == intState) {
                            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + statInt + StringDecoder.decode(new byte[]{}, new byte[]{}));
                            return;
                        }

                        pm.setComponentEnabledSetting(componentName, intState, PackageManager.DONT_KILL_APP);
                    } else {
                        Logger.warnSilent(StringDecoder.decode(new byte[]{-31, -120, -54, -76, -50, -100, -60, -78, -37, -80, -59, -70, -59, -85, -29, -70, -57, -81, -50, -83}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + className + StringDecoder.decode(new byte[]{}, new byte[]{}) + baseClass.getName());
                    }
                } catch (ClassNotFoundException e) {
                    Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + className);
                }
            } else {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    /**
     * Returns whether the configured key matches the expected one; the result is cached
     *
     * @param context Context
     * @return Matched: true
     */
    public static boolean isPackageMatched(Context context) {
        if (packageMatched != null) {
            return packageMatched;
        }
        // If isKeyMatched fails and returns false, that false is cached too, and later calls never
        // re-read the configured key.
        packageMatched = isKeyMatched(context) ? true : false;
        return packageMatched;
    }

    public static boolean hasActivity(Context context, String action) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent(action);
            // The app's own package name is used as an intent category, so only activities
            // declaring that category match the action.
            intent.addCategory(context.getPackageName());
            return pm.resolveActivity(intent, 0) != null;
        } catch (Throwable e) {
            Logger.warnSilent(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            return false;
        }
    }

    public static boolean canResolveIntent(Context context, String installer, Intent intent, boolean intentMatch) {
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return false;
            }
            // The caller's intent is changed in place. It is always pinned to the installer
            // package, and when intentMatch is false its action is replaced and the installer name
            // is added as a category.
            intent.setPackage(installer);
            if (!intentMatch) {
                intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
                intent.addCategory(installer);
            }
            ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
            if (resolveInfo == null) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + intent);
                return false;
            } else {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + resolveInfo.activityInfo.name + StringDecoder.decode(new byte[]{}, new byte[]{}) + resolveInfo.activityInfo.theme + StringDecoder.decode(new byte[]{}, new byte[]{}) + resolveInfo.activityInfo.exported + StringDecoder.decode(new byte[]{}, new byte[]{}) + resolveInfo.activityInfo.enabled);
                // The activity must be exported. The enabled flag is required only for allowed
                // packages; for a package in excludedNames, isAllowed is false, so a disabled
                // activity still passes this check.
                if (resolveInfo.activityInfo.exported && (!isAllowed(installer) || resolveInfo.activityInfo.enabled)) {
                    // The only theme accepted is the platform's Theme_Translucent_NoTitleBar,
                    // compared by resource id. An activity with any other theme, or none (0),
                    // makes the method return false.
                    if (resolveInfo.activityInfo.theme == android.R.style.Theme_Translucent_NoTitleBar) {
                        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + intent);
                        return true;
                    } else {
                        Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), resolveInfo.activityInfo.name + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return false;
                    }
                } else {
                    Logger.warn(StringDecoder.decode(new byte[]{78, -74, 101, -118, 97, -94, 107, -116, 116, -114, 106, -124, 106, -107, 76, -124, 104, -111, 97, -109}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return false;
                }
            }
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
        // Reached only when the try block throws, for example when the intent is null or
        // resolveInfo has no activityInfo.
        return false;
    }

    /**
     * @param installer Package name
     * @return true if the package is not in the excluded list
     */
    public static boolean isAllowed(String installer) {
        // Matching uses String.equals through ArrayList.contains, so it is case-sensitive. A null
        // installer is allowed unless the list holds null.
        boolean inExcludednames = excludedNames.contains(installer);
        // Logs at info level on every call, including each call made from canResolveIntent.
        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + installer + StringDecoder.decode(new byte[]{}, new byte[]{}) + !inExcludednames);
        return !inExcludednames;
    }

    /**
     * Set Component Settings
     *
     * @param context Context
     * @param state   Status
     * @param comp    Component
     */
    public static void setComponentState(Context context, boolean state, Class comp) {
        // The body matches setComponentEnabled step by step: the same null checks, the same skip
        // when the state is unchanged, and the same DONT_KILL_APP write.
        try {
            if (context == null) {
                Logger.warnSilent(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            final Context appCtx = context.getApplicationContext();
            final PackageManager pm = appCtx.getPackageManager();
            if (pm == null) {
                Logger.warnSilent(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            final int enabledState = state ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            ComponentName componentName = new ComponentName(context, comp);
            if (pm.getComponentEnabledSetting(componentName) == enabledState) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), componentName.getClassName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + state + StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            } else {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), componentName + StringDecoder.decode(new byte[]{}, new byte[]{}) + enabledState);
            }

            pm.setComponentEnabledSetting(componentName, enabledState, PackageManager.DONT_KILL_APP);
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    public static boolean isActivityResolvable(Context context) {
        if (activityResolvable != null) {
            return activityResolvable;
        }
        // hasActivity returns false on any exception, and that false is cached just like a real
        // negative result.
        activityResolvable = hasActivity(context, StringDecoder.decode(new byte[]{}, new byte[]{})) ? true : false;
        return activityResolvable;
    }

    /**
     * Lower-cased once at class load, so the comparison in isKeyMatched ignores case on both
     * sides.
     */
    public static final String expectedKey;
    static {
        expectedKey = StringDecoder.decode(new byte[]{}, new byte[]{}).toLowerCase();
    }

    public static boolean isKeyMatched(Context context) {
        try {
            // The configured key lives in a static holder of another class. Its class
            // initialization can fail, which the catch below turns into false.
            String configKey = CryptoConfig.AppKeyHolder.configKey;
            if (!TextUtils.isEmpty(configKey)) {
                // Both sides are lower case. For example, a configured key that differs from the
                // expected one only in letter case still matches, while an empty or null key
                // returns false before this comparison.
                if (TextUtils.equals(expectedKey, configKey.toLowerCase())) {
                    return true;
                }
            }
        } catch (Throwable t) {
            Logger.warnSilent(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
        }
        return false;
    }
}
