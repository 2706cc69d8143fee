/*
 * Starts the SDK inside an Android app. dispatchAction looks at the calling process and the
 * configured service component. It then queues an InitTask that runs either the full initCore path
 * or the lighter initialize path, after which InitTask hands the action to PushServiceHelper. Both
 * init methods are synchronized and store most outcomes in the static initResult and initCode, so
 * later calls return the stored result. initialize starts and binds the service, and
 * dataShareConnection fills DataShare and JCoreManager once the binder arrives. refreshSwitches
 * runs at the start of both init methods and turns the time-limited debug and print-all-log
 * switches on or off against a stored expiry.
 */
package cn.jiguang.boot;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import cn.jiguang.action2.ActionDispatcher;
import cn.jiguang.action2.RegistrationSync;
import cn.jiguang.action2.SafeCaller;
import cn.jiguang.anr.CrashHandler;
import cn.jiguang.anr.ReportSyncer;
import cn.jiguang.android.IDataShare;
import cn.jiguang.api.JCoreManager;
import cn.jiguang.appinfo.AppInfoHelper;
import cn.jiguang.appinfo.ModuleLoader;
import cn.jiguang.appinfo.PushServiceHelper;
import cn.jiguang.appinfo.RemoteSwitchCache;
import cn.jiguang.base.ByteDecoder;
import cn.jiguang.bridge.ActionSender;
import cn.jiguang.cache3.ErrorMessages;
import cn.jiguang.cache4.EventCache;
import cn.jiguang.co.SafeRunnable;
import cn.jiguang.co.ThreadPoolManager;
import cn.jiguang.config3.ActionRunner;
import cn.jiguang.config3.Setting;
import cn.jiguang.info.ReportHelper;
import cn.jiguang.internal.JConstants;
import cn.jiguang.internal.JCoreInternalHelper;
import cn.jiguang.log2.LogFileManager;
import cn.jiguang.log2.Logger;
import cn.jiguang.log2.ReportManager;
import cn.jiguang.cb.NetworkChangeCallback;
import cn.jiguang.packageutil.DateUtils;
import cn.jiguang.packageutil.PackageHelper;
import cn.jiguang.push.PushSwitch;
import cn.jiguang.push.ReceiverRegistrar;
import cn.jpush.android.service.DataShare;
import cn.jpush.android.service.JCommonService;
import cn.jpush.android.service.PushReceiver;

import java.util.Date;

import tll.rtle.rtle.support.StringDecoder;

/**
 * JCore SDK 的生命周期管理器。
 * 负责调度 SDK 的初始化、服务启动与绑定以及动作分发。
 */
public class JCoreBootstrap {

    /** 包名后缀，在注册广播接收器时作为权限使用。 */
    public static String permissionSuffix = StringDecoder.decode(new byte[]{}, new byte[]{});

    /** 初始化日志中输出的标识。 */
    public static String sdkTag = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static int sdkVersionCode = 410;

    public static String serviceName = "";

    /** 缓存初始化结果，用于控制首次初始化。 */
    public static Boolean initResult = null;

    /** 缓存错误码，用于控制核心初始化。 */
    public static Integer initCode = null;

    /** 调试开关是否仍在有效期内。 */
    public static boolean debugWindowActive = false;

    /** 类加载时取得的日期。 */
    public static final Date startTime = DateUtils.currentDate();

    public static final String logTag = ByteDecoder.decodeBytes(new byte[]{});

    /**
     * 将动作分发到初始化任务，尽可能确保处理发生在合适的进程中。
     *
     * @param context        Android Context 对象
     * @param actionType     事件标识符
     * @param payload        事件相关数据
     */
    public static void dispatchAction(Context context, String actionType, Bundle payload) {
        // There are three routes. With no service component, only the main process (whose process
        // name equals the package name) runs a core-init task. With a service, the main process
        // runs a basic-init task, and the process PackageHelper maps the service to runs a
        // core-init task. Any other process drops the action. Class.forName throws for an unknown
        // service class, and the catch below turns that into a warning.
        try {
            String hostComponent = PushServiceHelper.getServiceName(context);
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + hostComponent);
            // If module one, two or five is loaded, a service component is required. Without one,
            // an error naming JCommonService is logged for the user and the action is refused.
            if ((ModuleLoader.getInstance().isModuleOneLoaded() || ModuleLoader.getInstance().isModuleTwoLoaded() || ModuleLoader.getInstance().isModuleFiveLoaded()) && TextUtils.isEmpty(hostComponent)) {
                Logger.errorToUser(StringDecoder.decode(new byte[]{83, 31, 118, 46, 124, 27, 118, 62, 120, 48}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + JCommonService.class.getCanonicalName() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            String callerProcess = PackageHelper.getProcessName(context);
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + callerProcess);
            if (TextUtils.isEmpty(hostComponent)) {
                // Without a service, only the default main process dispatches, and every other
                // process does nothing.
                if (context.getPackageName().equals(callerProcess)) {
                    dispatchAsync(context, actionType, payload);
                }
            } else {
                @SuppressWarnings("rawtypes") Class serviceClass = Class.forName(hostComponent);
                // expectedProcess comes from PackageHelper's cache for the service class.
                // Comparing it with callerProcess decides whether this process hosts the service.
                String expectedProcess = PackageHelper.getCachedServiceProcessName(context, serviceClass);
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + callerProcess + StringDecoder.decode(new byte[]{}, new byte[]{}) + expectedProcess);
                // This test comes first, so when the service also runs in the main process, the
                // main process still gets the basic-init task (initialize, then routeAction)
                // rather than core init.
                if (!TextUtils.isEmpty(hostComponent) && context.getPackageName().equals(callerProcess)) {
                    ThreadPoolManager.execute(StringDecoder.decode(new byte[]{}, new byte[]{}), new InitTask(context, false, actionType, payload));
                } else if (!TextUtils.isEmpty(callerProcess) && callerProcess.equals(expectedProcess)) {
                    // This is reached only outside the main process, when the caller is the
                    // service's own process. An empty process name never matches.
                    dispatchAsync(context, actionType, payload);
                }
            }
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    /**
     * 将推送开关状态写入 Bundle 并分发。
     *
     * @param context        Android Context 对象
     * @param enabled        推送是否已启用
     * @param timestamp      随状态一起写入的时间值
     */
    public static void dispatchPushStatus(Context context, boolean enabled, long timestamp) {
        // The status goes through dispatchAction, so the same process routing applies. Failures
        // are logged here and never thrown to the caller.
        try {
            Bundle data = new Bundle();
            data.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), enabled);
            data.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);
            dispatchAction(context, StringDecoder.decode(new byte[]{}, new byte[]{}), data);
        } catch (Throwable e) {
            Logger.warnAlways(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
    }

    /**
     * Tries to load a class by name and ignores any failure. The result is true either way, so the
     * check in initCore always goes on to the onEvent call, which has its own catch.
     */
    public static boolean ensureClassLoaded() {
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Throwable e) {
            // ignore
        }
        return true;
    }

    /**
     * 基础初始化。可重复调用，结果会被缓存。
     *
     * @param context        Android Context 对象
     * @return               初始化是否已完成
     */
    public static synchronized boolean initialize(Context context) {
        // A stored TRUE or FALSE is returned as is. A null context returns false without storing
        // anything, so a later call with a real context still runs.
        if (initResult != null) {
            return initResult;
        }

        if (context == null) {
            Logger.errorAlways(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }

        refreshSwitches(context);
        // Storing the application context here lets dataShareConnection call JCoreManager.init
        // once the bind below completes. Without it, that step is skipped.
        JConstants.mApplicationContext = context.getApplicationContext();

        Logger.infoAlways(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + sdkTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + "212" + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{}));

        Context appContext = context.getApplicationContext();

        // 确保单例已创建
        ModuleLoader.getInstance();
        String serviceClass = PushServiceHelper.getServiceName(appContext);
        // This is the same module rule as dispatchAction, but here FALSE is stored, so every later
        // call returns false without checking again.
        if ((ModuleLoader.getInstance().isModuleOneLoaded() || ModuleLoader.getInstance().isModuleTwoLoaded() || ModuleLoader.getInstance().isModuleFiveLoaded()) && TextUtils.isEmpty(serviceClass)) {
            initResult = Boolean.FALSE;
            Logger.errorToUser(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + JCommonService.class.getCanonicalName() + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }

        // Crash handling and report syncing are set up before the service is started and bound.
        // Start and bind each return early when no service class is configured, so that case still
        // stores TRUE.
        cn.jiguang.crash.CrashHandler.getInstance().install();
        ReportSyncer.init(appContext);
        startDataService(appContext);
        bindDataService(appContext);
        ActionSender.sendDefaultWithLog(appContext);
        return initResult = Boolean.TRUE;
    }

    /**
     * SDK 核心组件初始化，包括服务检查、接收器注册及各项模块启动。
     *
     * @param context        Android Context 对象
     * @return               返回 0 表示成功，其他错误码见 {@link ErrorMessages}
     */
    public static synchronized int initCore(Context context) {
        // A stored code is returned directly: 0 for success, or -1 after a component failure. A
        // null context (1000) and a failed app-key check are not stored, so later calls check
        // again.
        if (initCode != null) {
            return initCode;
        }

        if (context == null) {
            Logger.errorAlways(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return 1000;
        }

        refreshSwitches(context);

        Logger.infoAlways(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + sdkTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + "212" + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{}));
        JConstants.mApplicationContext = context.getApplicationContext();

        Context appContext = context.getApplicationContext();

        // A non-zero app-key result returns before initCode is set, so once the key is corrected a
        // later call can go on.
        int keyCheckResult = AppInfoHelper.checkAppKey(appContext);
        if (keyCheckResult != 0) {
            return keyCheckResult;
        }

        // A component failure stores -1 but returns the real code this once. Later calls get -1,
        // which InitTask treats as neither success (0) nor a reportable error (>0). Example: the
        // first call returns a positive code and InitTask sends event 2002, while the second call
        // returns -1 and nothing is delivered or sent.
        int compCheckResult = AppInfoHelper.checkComponents(appContext);
        if (compCheckResult != 0) {
            initCode = -1;
            return compCheckResult;
        }

        if (ensureClassLoaded()) {
            try {
                JCoreInternalHelper.getInstance().onEvent(appContext, StringDecoder.decode(new byte[]{}, new byte[]{}), 65, true, "", null, 1);
            } catch (Throwable e) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }

        ModuleLoader.getInstance();

        try {
            JConstants.isCallInit.set(true);
        } catch (Throwable e) {
            // ignore
        }

        // registerReceivers logs its own failures, so a failed registration does not stop the
        // steps below.
        registerReceivers(appContext);

        // Success is stored here, before the upload and callback steps, so later calls return 0
        // without repeating them.
        initCode = 0;
        ReportSyncer.init(appContext);
        // The imported CrashHandler comes from the anr package. The fully qualified one below
        // comes from the crash package and is the same class that initialize installs.
        CrashHandler.getInstance().resendAllReports(appContext);

        cn.jiguang.crash.CrashHandler.getInstance().enable(appContext);

        SafeCaller.invoke(appContext, StringDecoder.decode(new byte[]{}, new byte[]{}), null);

        // NetworkChangeCallback is registered only from API 28 up, while registerReceivers adds
        // its third action only below 28.
        if (Build.VERSION.SDK_INT >= 28) {
            NetworkChangeCallback.getInstance().registerCallback(appContext);
        }

        // Cached log files are uploaded unless the stored reportUploadDisabled setting is true.
        // Cached events are uploaded either way.
        if (!ActionRunner.get(appContext, Setting.reportUploadDisabled()).booleanValue()) {
            ReportManager.uploadCachedFile(appContext);
        }

        EventCache.getInstance().uploadCachedEvents(appContext);

        return initCode;
    }

    /**
     * Always builds a core-init task (initMode true), so the action runs through initCore and
     * deliverAction on a pool thread, not on the caller's thread.
     */
    public static void dispatchAsync(Context context, String actionType, Bundle payload) {
        ThreadPoolManager.execute(StringDecoder.decode(new byte[]{}, new byte[]{}), new InitTask(context, true, actionType, payload));
    }

    /**
     * 从缓存中刷新 SDK 运行时开关。
     *
     * @param context        Android Context 对象
     */
    public static void refreshSwitches(Context context) {
        // A null context leaves every flag as it was.
        if (context == null) {
            return;
        }

        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            // Debug mode counts only while the current time is at or before switchExpireTime. Once
            // past it, the stored switch is reset to 0 and log files are cleared on a pool thread.
            // Example: with an expiry of 5000 ms, a time of 5000 stays active and 5001 resets.
            // This method never sets debugWindowActive back to false.
            if (ActionRunner.get(context, Setting.debugSwitch()).intValue() == 1) {
                if (System.currentTimeMillis() <= ActionRunner.get(context, Setting.switchExpireTime()).longValue()) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    debugWindowActive = true;
                } else {
                    ActionRunner.set(context, new Setting[]{Setting.debugSwitch().withValue(Integer.valueOf(0))});
                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    ThreadPoolManager.execute(StringDecoder.decode(new byte[]{}, new byte[]{}), new SafeRunnable() {
                        @Override
                        public void doWork() {
                            LogFileManager.clearCacheDir();
                        }
                    });
                }
            } else {
                // With the switch off, log files are cleared on every call, not only when the
                // switch expires.
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                ThreadPoolManager.execute(StringDecoder.decode(new byte[]{}, new byte[]{}), new SafeRunnable() {
                    @Override
                    public void doWork() {
                        LogFileManager.clearCacheDir();
                    }
                });
            }

            // Print-all-log uses the same expiry with the opposite test, so both switches turn off
            // at the same instant. While this switch is 0, CMD_TO_PRINT_ALL_LOG is left as it was.
            if (ActionRunner.get(context, Setting.printAllLogSwitch()).intValue() == 1) {
                if (System.currentTimeMillis() > ActionRunner.get(context, Setting.switchExpireTime()).longValue()) {
                    ActionRunner.set(context, new Setting[]{Setting.printAllLogSwitch().withValue(Integer.valueOf(0))});
                    JConstants.CMD_TO_PRINT_ALL_LOG = false;
                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    JConstants.CMD_TO_PRINT_ALL_LOG = true;
                }
            }

        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * 启动配置的服务组件。
     *
     * @param context        Android Context 对象
     */
    public static void startDataService(Context context) {
        String serviceClass = PushServiceHelper.getServiceName(context);
        if (TextUtils.isEmpty(serviceClass)) {
            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        // The start uses an explicit Intent for the configured class. Any Throwable is ignored,
        // such as ClassNotFoundException or the IllegalStateException newer Android releases throw
        // for a start from the background, and initialize goes on to bind regardless.
        try {
            context.startService(new Intent(context.getApplicationContext(), Class.forName(serviceClass)));
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * 注册所需的广播动作接收器。
     *
     * @param context        Android Context 对象
     */
    public static void registerReceivers(Context context) {
        try {
            // One PushReceiver instance is registered twice, once per filter. Both registrations
            // require the sender to hold the permission formed from the package name plus
            // permissionSuffix.
            IntentFilter intentFilter = new IntentFilter();
            PushReceiver pushReceiver = new PushReceiver();
            intentFilter.addAction(StringDecoder.decode(new byte[]{-127, 19, -124, 15, -113, 20, -124, 83, -119, 19, -108, 24, -114, 9, -50, 28, -125, 9, -119, 18, -114, 83, -77, 62, -78, 56, -91, 51, -65, 50, -82}, new byte[]{}));
            intentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));

            if (Build.VERSION.SDK_INT < 28) {
                intentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            String permission = context.getPackageName() + permissionSuffix;
            ReceiverRegistrar.register(context, pushReceiver, intentFilter, permission, null);

            intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // With a data scheme, this second filter matches only intents whose data Uri uses that
            // scheme, so these actions are kept apart from the first filter.
            intentFilter.addDataScheme(StringDecoder.decode(new byte[]{}, new byte[]{}));
            ReceiverRegistrar.register(context, pushReceiver, intentFilter, permission, null);
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
    }

    /**
     * 绑定配置的服务组件以获取共享数据接口。
     *
     * @param context        Android Context 对象
     */
    public static void bindDataService(Context context) {
        String className = PushServiceHelper.getServiceName(context);
        if (TextUtils.isEmpty(className)) {
            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        // The DataShare binding flag stops repeated binds. It is set only when bindService returns
        // true, so a refused bind leaves it clear and a later call tries again.
        if (DataShare.isBinding()) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        try {
            Intent intent = new Intent();
            intent.setClass(context, Class.forName(className));
            // BIND_AUTO_CREATE has the system create the service if it isn't running. The callback
            // is the shared static dataShareConnection.
            if (context.bindService(intent, dataShareConnection, Context.BIND_AUTO_CREATE)) {
                Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                DataShare.setBinding();
            } else {
                Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } catch (SecurityException e) {
            // A SecurityException gets its own warning, and every other failure is logged with the
            // exception.
            Logger.warnAlways(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Throwable e) {
            Logger.warnAlways(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
    }

    /**
     * 服务连接建立后初始化 DataShare 与 JCoreManager。
     */
    public static ServiceConnection dataShareConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + name);
            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

            try {
                // The binder is wrapped into an IDataShare proxy and handed to DataShare with the
                // current process name. JCoreManager.init then runs only if initialize or initCore
                // has already stored the application context.
                DataShare.init(IDataShare.Stub.asInterface(service), PushServiceHelper.getProcessName(JConstants.getAppContext(null)));

                if (JConstants.mApplicationContext != null) {
                    JCoreManager.init(JConstants.mApplicationContext);
                }
            } catch (Throwable e) {
                Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Disconnection is only logged, and no DataShare state is touched here.
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + name);
        }
    };

    /**
     * 在线程池中执行的初始化与动作分发任务。
     */
    public static class InitTask extends SafeRunnable {
        /**
         * initMode chooses core init (true) or basic init (false). In the core path, action may be
         * replaced inside doWork before it is delivered.
         */
        public boolean initMode;
        public String action;
        public Context context;
        public Bundle extras;

        /**
         * @param context        Android Context 对象
         * @param initMode       true 时执行核心初始化，false 时执行基础初始化
         * @param actionType     事件标识符
         * @param payload        事件相关数据
         */
        public InitTask(Context context, boolean initMode, String actionType, Bundle payload) {
            this.context = context;
            this.initMode = initMode;
            this.action = actionType;
            this.extras = payload;
            name = StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        private void readPushEnabled(Bundle extras) {
            // Only a Bundle that carries the key changes PushSwitch. Otherwise the switch keeps
            // its current value, so a flag set by one task carries into later tasks.
            if (extras == null || !extras.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return;
            }
            boolean pushEnabledGet = extras.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + pushEnabledGet);
            PushSwitch.setEnabled(pushEnabledGet);
        }

        /**
         * Creates a Bundle if none was given and writes the current PushSwitch value into it, so
         * routeAction always receives the flag.
         */
        private Bundle writePushEnabled(Bundle extras) {
            if (extras == null) {
                extras = new Bundle();
            }
            extras.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), PushSwitch.isEnabled());
            return extras;
        }

        @Override
        public void doWork() {
            try {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + action);
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + initMode);
                // The flag from extras is applied before the check, so a payload carrying false
                // stops this task. Without the key, the last stored switch decides.
                readPushEnabled(extras);
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + PushSwitch.isEnabled());
                if (!PushSwitch.isEnabled()) {
                    Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }

                if (initMode) {
                    if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        // Event 2001 with status 1 is sent and initCalled is stored before the key
                        // is checked at all.
                        ActionDispatcher.getInstance().dispatchEvent(context, 2001, 1, "");
                        ActionRunner.set(context, new Setting[]{Setting.initCalled().withValue(Boolean.TRUE)});

                        // For this action extras must not be null. A null Bundle makes getString
                        // throw, and the outer catch logs it.
                        final String appKey = extras.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));

                        if (TextUtils.isEmpty(appKey)) {
                            ActionDispatcher.getInstance().dispatchEvent(context, 0, 10003, ErrorMessages.getMessage(10003));
                            return;
                        }
                        String savedAppKey = AppInfoHelper.loadAppKey(context);
                        // An empty key has already sent error 10003. Here, for example, saved key
                        // A with new key B sends 10002 and stops before initCore, while an empty
                        // saved key or one equal to B goes on.
                        if (!TextUtils.isEmpty(savedAppKey) && !savedAppKey.equals(appKey)) {
                            ActionDispatcher.getInstance().dispatchEvent(context, 0, 10002, ErrorMessages.getMessage(10002));
                            return;
                        }

                        PackageHelper.cancelNotification(context);
                        JConstants.APP_KEY = appKey;
                        // The action is replaced in both branches, and deliverAction receives the
                        // new name after initCore succeeds. Without a sync, a non-empty device id
                        // is also reported as event 2001 with status 0.
                        if (RegistrationSync.syncRegistration(context)) {
                            action = StringDecoder.decode(new byte[]{}, new byte[]{});
                        } else {
                            String deviceId = ReportHelper.getDeviceId(context);
                            if (!TextUtils.isEmpty(deviceId)) {
                                ActionDispatcher.getInstance().dispatchEvent(context, 2001, 0, deviceId);
                            }
                            action = StringDecoder.decode(new byte[]{}, new byte[]{});
                        }
                    } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        ActionDispatcher.getInstance().dispatchEvent(context, 2000, 0, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        RemoteSwitchCache.initialize(context);
                    }

                    // Unless an early return above fired, every core-mode action reaches initCore,
                    // including unmatched ones. Result 0 delivers the action with extras
                    // unchanged, a positive code sends event 2002 with its message, and -1 does
                    // neither.
                    int result = JCoreBootstrap.initCore(context);
                    if (result == 0) {
                        PushServiceHelper.getInstance().deliverAction(context, action, extras);
                    } else if (result > 0) {
                        ActionDispatcher.getInstance().dispatchEvent(context, 2002, result, ErrorMessages.getMessage(result));
                    }
                } else {
                    // Basic init maps the boolean from initialize to 0 or 1. On false, nothing is
                    // routed and no event is sent.
                    int result = JCoreBootstrap.initialize(context) ? 0 : 1;
                    if (result == 0) {
                        extras = writePushEnabled(extras);
                        PushServiceHelper.getInstance().routeAction(context, action, extras);
                    }
                }
            } catch (Throwable e) {
                Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            }
        }
    }
}
