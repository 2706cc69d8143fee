/*
 * Runs one-time SDK setup and routes incoming named events to the handlers that act on them. The
 * first init call with a non-null context logs version details, reports a core-status event
 * through JCoreManager.onEvent with code 72, and then checks and syncs registration. A static flag
 * guarded by the class lock keeps that setup to a single run. dispatch always calls init first,
 * rejects empty event names, and then picks one handler by comparing the event name against
 * decoded constants.
 */
package cn.jiguang.report4;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.action2.ActionDispatcher;
import cn.jiguang.action2.AlarmController;
import cn.jiguang.action2.ConnectionManager;
import cn.jiguang.action2.RegistrationSync;
import cn.jiguang.api.JCoreManager;
import cn.jiguang.boot.JCoreBootstrap;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log2.Logger;

import tll.rtle.rtle.support.StringDecoder;

public class EventDispatcher {
    /**
     * Set by the first init that has a non-null context and never cleared. It is set before the
     * try block, so an exception thrown there still counts as finished setup.
     */
    public static boolean initialized;

    /**
     * Synchronized on the class so that concurrent first calls cannot both run setup. A null
     * context returns before the flag is set, so a later call that has a context still
     * initializes.
     */
    public static synchronized void init(Context context) {
        if (!initialized) {
            if (context == null) {
                return;
            }
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + JCoreBootstrap.sdkTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + JConstants.SDK_VERSION_INT);
            initialized = true;

            try {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ConnectionManager.getInstance().getHeartbeatInterval()
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + "false"
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + "false"
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + "false");
                // core_version is 0 when SDK_NAME is empty and 2 otherwise.
                int core_version = TextUtils.isEmpty(JConstants.SDK_NAME) ? 0 : 2;
                // core_exist starts as 1 if the core class loads and 0 if not. For example, a core
                // that loads but whose sdkVersionCode differs from SDK_VERSION_INT ends up as 2.
                int core_exist = JCoreBootstrap.ensureClassLoaded() ? 1 : 0;
                // a version mismatch between the loaded core and this SDK is reported as state 2
                if (JCoreBootstrap.sdkVersionCode != JConstants.SDK_VERSION_INT) {
                    core_exist = 2;
                }

                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + core_version + StringDecoder.decode(new byte[]{}, new byte[]{}) + core_exist);

                // Sends event code 72 with core_version, core_exist and the loaded core's version
                // code. Any Throwable in this block is only logged, so registration below still
                // runs.
                JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 72, true, null, null, new Object[]{StringDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(core_version), Integer.valueOf(core_exist), JCoreBootstrap.sdkVersionCode});
            } catch (Throwable e) {
                Logger.warnPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            }

            // Registration is checked before it is synced. Both calls run after the status report,
            // whether or not that report failed.
            RegistrationSync.checkRegistration(context);
            RegistrationSync.syncRegistration(context);
        }
    }

    public static void dispatch(Context context, String event, Bundle args) {
        // init runs on every dispatch. After the first successful setup it only takes the lock and
        // returns.
        init(context);
        if (TextUtils.isEmpty(event)) {
            Logger.warnPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + event);
        // extra is an empty string when args is null, but it can be null when args lacks the key.
        String extra = args != null ? args.getString(StringDecoder.decode(new byte[]{}, new byte[]{})) : "";
        // Branches are tested in order and the first match wins. Any name with the prefix tested
        // next goes to ConnectionManager before the later equality checks are reached. An event
        // that matches no branch is dropped without logging.
        if (event.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            try {
                String data = args != null ? args.getString(StringDecoder.decode(new byte[]{}, new byte[]{})) : null;
                EventReporter.reportObject(context, data);
            } catch (Throwable e) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            }
        } else if (event.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            ConnectionManager.getInstance().dispatch(context, event, args);
        } else if (event.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            AlarmController.getInstance().checkAndSchedule(context, true);
        } else if (event.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // runAction receives the extra value read above together with the full args.
            ActionDispatcher.getInstance().runAction(context, extra, args);
        } else if (event.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            EventReporter.applyConfig(context, args);
        }
    }
}
