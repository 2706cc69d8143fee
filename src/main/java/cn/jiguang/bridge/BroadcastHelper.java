/*
 * Routes commands from an app's other processes to its main process through an app-internal
 * broadcast. Non-main processes call sendInternalBroadcast with a key and a Bundle. The receiver,
 * registered only in the main process, pulls the key and data out of the intent and hands them to
 * ActionDispatcher on a ProcessUtils worker. Both ends are guarded by the same permission string
 * from getProcessName. That string and the main-process check are each computed once and cached in
 * static fields.
 */
package cn.jiguang.bridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.base.Logger;
import cn.jiguang.base.ReceiverRegistry;
import cn.jiguang.boot.JCoreBootstrap;
import cn.jiguang.packageutil.PackageHelper;

import tll.rtle.rtle.support.StringDecoder;

public class BroadcastHelper {

    /**
     * Checks the intent and extracts the key and data, then defers the dispatch to
     * ProcessUtils.execute. Any Throwable is swallowed, so a malformed intent cannot crash the
     * receiving process.
     */
    public static final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {

                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + intent);
                if (intent == null) {
                    return;
                }

                final Context appContext = context.getApplicationContext();

                final String action = intent.getAction();
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + action);
                // Only the single action added in register is handled; any other action falls
                // through and does nothing.
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                    final Bundle bundle = intent.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    final String key = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + key);
                    // The data Bundle may be null and is passed to dispatch as is; only a missing
                    // or empty key stops the dispatch.
                    final Bundle data = bundle.getBundle(StringDecoder.decode(new byte[]{}, new byte[]{}));

                    if (TextUtils.isEmpty(key)) {
                        return;
                    }
                    ProcessUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            ActionDispatcher.dispatch(appContext.getApplicationContext(), key, data);
                        }
                    });
                }

            } catch (Throwable ex) {
                //ignore
            }
        }
    };

    public static boolean registered = false;

    /**
     * Uses a double check: a fast unsynchronized test, then a recheck inside the class lock, so
     * two concurrent callers register the receiver once.
     */
    public static void register(Context context) {
        if (registered) {
            return;
        }
        // A non-main process returns without setting the flag, so each later call repeats this
        // check, which is cheap because checkMainProcess caches its answer.
        if (!checkMainProcess(context)) {
            return;
        }

        synchronized (BroadcastHelper.class) {
            if (registered) {
                return;
            }

            //注册 Action 类型的广播
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            ReceiverRegistry.register(context, receiver, intentFilter, getProcessName(context), null);
            // Set only after ReceiverRegistry.register returns; if that call throws, the flag
            // stays false and a later call retries.
            registered = true;
        }
    }

    /**
     * 通过广播Action类型发送指令与数据(broadcast receiver - action type)
     */
    public static void sendInternalBroadcast(Context context, String key, Bundle data) {
        // Returns early in the main process, so only other processes send, matching the receiver
        // that exists only in the main process.
        if (context.getPackageName().equals(ProcessUtils.getProcessName(context))) {
            return;
        }

        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + key);
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Limiting the intent to this package keeps it inside the app, and the permission argument
        // further limits delivery to receivers that hold it.
        intent.setPackage(context.getPackageName());
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), data);
        context.getApplicationContext().sendBroadcast(intent, getProcessName(context));
    }


    /**
     * Null until the first checkMainProcess call, then fixed for the life of the process.
     */
    public static Boolean isMainProcess;

    public static boolean checkMainProcess(Context context) {
        if (isMainProcess == null) {
            isMainProcess = context.getPackageName().equals(ProcessUtils.getProcessName(context));
        }
        return isMainProcess;
    }

    public static String processName = null;

    /**
     * Returns the broadcast permission name used by both register and sendInternalBroadcast,
     * cached in processName after the first call.
     */
    public static String getProcessName(Context context) {
        if (processName != null) {
            return processName;
        }

        // 依次检查已声明的广播权限名，都未声明时使用兜底值
        String permission = context.getPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{});
        // Candidates are tried in order: package name plus a fixed suffix, then package name plus
        // JCoreBootstrap.permissionSuffix, then a fixed value. Each of the first two is kept only
        // if the manifest requests it; the last is taken without a check.
        if (!PackageHelper.hasRequestedPermission(context, permission)) {
            Logger.errorOnlyLocal(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + permission);
            permission = context.getPackageName() + JCoreBootstrap.permissionSuffix;
            if (!PackageHelper.hasRequestedPermission(context, permission)) {
                Logger.errorOnlyLocal(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + permission);
                permission = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        }

        // The chosen fallback is cached too, so the manifest is never rechecked in this process.
        processName = permission;
        Logger.errorOnly(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + processName);
        return processName;
    }
}
