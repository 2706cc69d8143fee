/*
 * Finds the app's push service component and its process, caching both in static fields, and
 * forwards actions to that service or to a fallback handler. getProcessName builds on
 * getServiceName, and isProcessNameMatch compares its result with the running process. routeAction
 * sends an action to the found service through ServiceActionSender, or to
 * JCoreBootstrap.dispatchAsync when none exists. deliverAction skips the lookup and passes the
 * action straight to EventDispatcher.
 */
package cn.jiguang.appinfo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.boot.JCoreBootstrap;
import cn.jiguang.report4.EventDispatcher;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log2.Logger;
import cn.jiguang.packageutil.PackageHelper;
import cn.jpush.android.service.JCommonService;

import tll.rtle.rtle.support.StringDecoder;

public class PushServiceHelper {
    /**
     * Set on the first getProcessName call and never cleared, so later calls return that first
     * result.
     */
    public static String processName;
    /**
     * Volatile so the unlocked read in getInstance never sees a half-built object during
     * double-checked locking.
     */
    public static volatile PushServiceHelper instance = null;
    /**
     * Null means no lookup has run yet, while an empty string means a lookup ran and found no
     * service.
     */
    public static String serviceName;
    public static final Object lock = new Object();

    public static PushServiceHelper getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PushServiceHelper();
                }
            }
        }
        return instance;
    }

    public static String getProcessName(Context context) {
        if (processName != null) {
            return processName;
        }
        // With no service, the package name is used, since that is the default main process; for a
        // package "com.example" the result is "com.example".
        String service = getServiceName(context);
        if (TextUtils.isEmpty(service)) {
            processName = context.getPackageName();
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + processName);
        } else {
            // Otherwise the process declared for that service component is used.
            processName = PackageHelper.getComponentProcessName(context, service);
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + processName);
        }
        return processName;
    }

    public static boolean isProcessNameMatch(Context context) {
        String match = getProcessName(context);
        // True only when this code runs in the process that hosts the service, or in the main
        // process when there is no service.
        String current = PackageHelper.getProcessName(context);

        return current.equals(match);
    }

    // Finds the app's JCommonService subclass: first by intent query, then by scanning declared components.
    public static String getServiceName(Context context) {
        // Catching Throwable also covers a failed Class.forName, so the component scan below still
        // runs.
        try {
            if (serviceName != null) {
                return serviceName;
            }
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.setPackage(context.getPackageName());
            String className = PackageHelper.findServiceClassName(context, intent, "");
            if (!TextUtils.isEmpty(className)) {
                Class serviceClass = Class.forName(className);
                // A class that is not a JCommonService subclass is ignored, leaving serviceName
                // null so the scan below runs.
                if (JCommonService.class.isAssignableFrom(serviceClass)) {
                    serviceName = className;
                    Logger.infoPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + serviceName + StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        } catch (Throwable e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
        if (TextUtils.isEmpty(serviceName)) {
            // This is the fallback: it scans the package's declared components for a
            // JCommonService subclass.
            ComponentInfo componentInfo = PackageHelper.findComponentInfo(context, context.getPackageName(), JCommonService.class);
            if (componentInfo != null) {
                serviceName = componentInfo.name;
                Logger.infoPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + serviceName + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        if (TextUtils.isEmpty(serviceName)) {
            // Storing "" rather than null makes the null check at the top return early, so a
            // failed lookup is not repeated.
            serviceName = "";
        }
        return serviceName;
    }

    public void routeAction(Context context, String action, Bundle bundle) {
        try {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(action).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(bundle == null ? StringDecoder.decode(new byte[]{}, new byte[]{}) : bundle.toString()).toString());
            // This local variable shadows the static field but holds the same cached value.
            String serviceName = getServiceName(context);
            if (TextUtils.isEmpty(serviceName)) {
                // An empty name means no service was found, so the action goes to the bootstrap
                // dispatcher instead.
                JCoreBootstrap.dispatchAsync(context, action, bundle);
                return;
            }
            ServiceActionSender.getInstance().sendAction(context, serviceName, action, bundle);
        } catch (Throwable e) {
            // Errors are logged and swallowed, so the caller gets no sign that routing failed.
            Logger.errorLogged(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }
    }

    public void deliverAction(Context context, String action, Bundle bundle) {
        try {
            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(action).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(bundle == null ? StringDecoder.decode(new byte[]{}, new byte[]{}) : bundle.toString()).toString());
            // Uses the context from JConstants.getAppContext and never checks for a service.
            EventDispatcher.dispatch(JConstants.getAppContext(context), action, bundle);
        } catch (Throwable e) {
            Logger.errorLogged(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }
    }
}
