/*
 * Singleton service that runs phone-number verification. startVerify checks preconditions and
 * dispatch state, builds an AuthTask with a stage record, schedules a timeout message, and runs
 * the work on executor and workerExecutor. The worker calls checkAndVerify, which authorizes the
 * task, checks its config, gets a source string from NetworkStatus.resolveCarrier and passes the
 * task to one of three verifier singletons in dispatchVerify. Result messages reach VerifyHandler
 * on a lazily started VerifyThread looper, which sets resultMessage, may retry once, and forwards
 * a what=11 message to mainHandler. The verifying flag blocks overlapping runs.
 */
package cn.jiguang.verifysdk.facade;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.auth.AuthManager;
import cn.jiguang.verifysdk.auth.AuthTask;
import cn.jiguang.verifysdk.auth.PreferenceStore;
import cn.jiguang.verifysdk.auth.SdkConfig;
import cn.jiguang.verifysdk.auth.VerifyStage;
import cn.jiguang.verifysdk.listener.ListenerAdapter;
import cn.jiguang.verifysdk.config.AbstractVerifier;
import cn.jiguang.verifysdk.config.AuthComponent;
import cn.jiguang.verifysdk.config.AuthSourceManager;
import cn.jiguang.verifysdk.config.ConfigHolder;
import cn.jiguang.verifysdk.config.OrientationListener;
import cn.jiguang.verifysdk.config.PageEventHolder;
import cn.jiguang.verifysdk.config.PageManager;
import cn.jiguang.verifysdk.config.VerifyAgent;
import cn.jiguang.verifysdk.config.VerifyProvider;
import cn.jiguang.verifysdk.page.event.EventHandler;
import cn.jiguang.verifysdk.impl.BaseVerifyService;
import cn.jiguang.verifysdk.test.EventReporter;
import cn.jiguang.verifysdk.util2.DeviceInfo;
import cn.jiguang.verifysdk.util2.LogUtil;
import cn.jiguang.verifysdk.util2.NetworkStatus;
import cn.jiguang.verifysdk.util2.ReflectAes;
import cn.jiguang.verifysdk.util2.StringUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class VerifyManager extends BaseVerifyService {
    /**
     * Double-checked locking singleton; the field is volatile so a thread that sees a non-null
     * reference also sees the fields the constructor set.
     */
    public static volatile VerifyManager sInstance;
    public ConfigHolder uiConfig;
    /**
     * True while a run started by startVerify is outstanding, so a second startVerify in that
     * window fails with 2008. It is cleared by the listener wrapper when a result arrives, or when
     * startVerify itself throws.
     */
    public boolean verifying;
    /**
     * Cached handler bound to handlerThread's looper; getHandler rebuilds it when the thread is
     * missing or has died.
     */
    public Handler handler;
    /**
     * Static, so it is shared by every instance. A successful registerLifecycle clears it so later
     * calls register nothing; a thrown error sets it back to true so the next call tries again.
     */
    public static boolean needRegisterCallbacks = true;

    public VerifyManager() {
        this.uiConfig = new ConfigHolder();
        this.verifying = false;
        // Creating the instance also clears EventHandler's static defaultFlag, which is state
        // shared with the page event code.
        EventHandler.defaultFlag = false;
    }

    public static VerifyManager getInstance() {
        // The unsynchronized first check keeps the common path free of locking; the second check
        // inside the lock stops two racing threads from each building an instance.
        if (sInstance == null) {
            synchronized (VerifyManager.class) {
                if (sInstance == null) {
                    sInstance = new VerifyManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * Compares the source against three constant strings in order and calls the matching verifier
     * singleton with codes from config.simConfig. Each branch returns once the call is handed off,
     * so the task's result comes later from that verifier. A source matching none of the constants
     * fails with 2001; a matching source whose getInstance returns null falls through to the log
     * and fails with 2018.
     */
    private void dispatchVerify(SdkConfig config, String authSource, AuthTask task) {
        String logTag;
        String logMessage;
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(authSource)) {
            VerifyProvider provider = VerifyProvider.getInstance(context);
            if (provider != null) {
                provider.prepareWithKeys(task.context, config.simConfig.backupCode, config.simConfig.backupSecondary, task);
                return;
            }
            logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
            logMessage = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(authSource)) {
            VerifyAgent agent = VerifyAgent.getInstance(context);
            if (agent != null) {
                agent.verifyWithToken(config.simConfig.primaryCode, config.simConfig.secondaryCode, task);
                return;
            }
            logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
            logMessage = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(authSource)) {
                task.fail(2001);
                return;
            }
            AbstractVerifier verifier = AbstractVerifier.getInstance(context);
            if (verifier != null) {
                // pickSecond(true) chooses the code for this verifier, while the other two
                // branches read fixed simConfig fields.
                verifier.startVerify(config.simConfig.pickSecond(true), task);
                return;
            }
            logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
            logMessage = StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        // No verifier is available for the resolved source
        LogUtil.info(logTag, logMessage);
        // The source string is appended so the 2018 message names which source had no verifier.
        task.resultMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + authSource;
        task.fail(2018);
    }

    /**
     * Static bridge that lets the inner VerifyHandler and VerifyCallable reach the private
     * checkAndVerify.
     */
    public static void runVerify(VerifyManager manager, boolean seeder, AuthTask task) {
        manager.checkAndVerify(seeder, task);
    }

    /**
     * Returns the value it wrote; the listener wrapper in startVerify uses it to clear the busy
     * flag.
     */
    public static boolean setVerifying(VerifyManager manager, boolean verifying) {
        manager.verifying = verifying;
        return verifying;
    }

    /**
     * seeder is passed on to AuthManager.tryAuthorize. It is true for the first attempt from
     * VerifyCallable and false for the single retry from VerifyHandler. When tryAuthorize returns
     * false, this method does nothing further.
     */
    private void checkAndVerify(boolean seeder, AuthTask task) {

        if (!AuthManager.getInstance().tryAuthorize(seeder, StringDecoder.decode(new byte[]{}, new byte[]{}), task)) {
        } else if (!task.config.hasItems(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            task.resultMessage = StringDecoder.decode(new byte[]{}, new byte[]{});
            task.fail(4031);
        } else {
            // The source string taken from the device's network state selects the branch in
            // dispatchVerify.
            String authSource = NetworkStatus.resolveCarrier(task.context);
            LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + authSource);
            this.dispatchVerify(task.config, authSource, task);
        }
    }

    private Handler getHandler() {
        // The cached handler is reused only while its thread is alive. Otherwise a new
        // VerifyThread is started if needed and a fresh VerifyHandler is built on it.
        if (this.handler != null && this.handlerThread != null && this.handlerThread.isAlive()) {
            return this.handler;
        } else {
            if (this.handlerThread == null || !this.handlerThread.isAlive()) {
                this.handlerThread = new VerifyThread(StringDecoder.decode(new byte[]{}, new byte[]{}));
                this.handlerThread.start();
            }

            Looper looper = this.handlerThread.getLooper();
            // If getLooper returns null, the handler is bound to the main looper instead, so
            // result messages are then handled on the main thread.
            if (looper == null) {
                looper = Looper.getMainLooper();
            }

            this.handler = new VerifyHandler(looper);
            return this.handler;
        }
    }

    @Override
    public void setTimeout(long value) {
        this.uiConfig.clearExpired(value);
    }

    @Override
    public void startVerify(Context context, int timeout, ListenerAdapter listener) {
        try {
            // The resolved value is used twice: as the delay for the 2005 timeout message and as
            // the millisecond wait on the FutureTask.
            int timeoutIndex = resolveTimeout(timeout);
            Handler h = getHandler();
            long delay = timeoutIndex;
            AuthTask authTask = new AuthTask(context, h, AuthTask.Kind.VERIFY, System.currentTimeMillis() / 1000L, delay);
            (authTask.stage = new VerifyStage(authTask.label, authTask.useRealtime, authTask.useDefault, authTask.timeout)).markStart();
            // On failure, checkPreconditions has already notified the listener and reported the
            // stage, so returning is enough here.
            if (!checkPreconditions(listener, authTask.stage)) {
                return;
            }
            Message msg = new Message();
            // dispatch writes a detail code into msg.what; a nonzero return stops the run, and
            // both values go into the failure message.
            int code = dispatch(context, false, msg);
            authTask.resultCode = msg.what;
            if (code != 0) {
                int recode;
                // Codes 201601..201608 are reported as 2016
                switch (code) {
                    case 201601:
                    case 201602:
                    case 201603:
                    case 201604:
                    case 201605:
                    case 201606:
                    case 201607:
                    case 201608:
                        recode = 2016;
                        break;
                    default:
                        recode = code;
                }
                // The raw code and msg.what stay in the message even when the code is folded. For
                // example, a dispatch return of 201603 gives the listener 2016 and a message that
                // contains 201603.
                String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg.what;
                VerifyStage vs = authTask.stage;
                // Stage reporting needs a context, but the listener is still told when context or
                // stage is null.
                if (context != null && vs != null) {
                    vs.retryCount = recode;
                    vs.errorMessage = message;
                    vs.markStop();
                    vs.reportIfAllowed(context);
                }
                if (listener != null) {
                    listener.onFailure(recode, message);
                }
                return;
            }
            // A run is already in flight, so this call fails with 2008 and leaves the running task
            // alone. The check comes after dispatch, so dispatch failures are still reported while
            // busy.
            if (this.verifying) {
                authTask.stage.retryCount = 2008;
                authTask.stage.errorMessage = StringDecoder.decode(new byte[]{}, new byte[]{});
                listener.onFailure(authTask.stage.retryCount, authTask.stage.errorMessage);
                authTask.stage.reportIfAllowed(context);
                return;
            }
            lastMessage = StringDecoder.decode(new byte[]{}, new byte[]{});
            // Set before any asynchronous work starts, so a second startVerify that arrives in
            // between sees the busy state.
            this.verifying = true;
            // Wrapping the listener ties clearing the busy flag to result delivery, so the next
            // startVerify is accepted only after a result has reached the caller.
            authTask.setListener(new VerifyListener() {
                @Override
                public void onResult(int code, String token, String operator) {
                    VerifyManager.setVerifying(VerifyManager.this, false);
                    listener.onResult(code, token, operator);
                }
            });
            // Schedules the 2005 timeout for this task. VerifyHandler removes pending 2005
            // messages for the task once it handles a result.
            authTask.scheduleTimeout(2005, delay);
            // executor only waits; the verification itself runs on workerExecutor inside a
            // FutureTask, so the wait can time out and cancel it.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    FutureTask task = new FutureTask(new VerifyCallable(authTask));

                    try {
                        VerifyManager.this.workerExecutor.execute(task);
                        // Waits up to timeoutIndex milliseconds. On timeout the future is
                        // cancelled with interruption and no failure is reported from this
                        // runnable.
                        task.get((long) timeoutIndex, TimeUnit.MILLISECONDS);
                    } catch (TimeoutException e) {
                        task.cancel(true);
                    } catch (Throwable e) {
                        // Any other error, such as a rejected execution or an exception wrapped by
                        // get, fails the task with 2001.
                        authTask.fail(2001);
                    }

                }
            });
        } catch (Throwable t) {
            this.verifying = false;
            LogUtil.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
            listener.onFailure(2012, t.toString());
        }

    }

    @Override
    public void setAuthPageListener(AuthPageEventListener listener) {
        PageEventHolder.setListener(listener);
    }

    public void setUiConfig(JVerifyUIConfig config) {
        // Sets only the portrait config; null is passed for the landscape variant.
        this.uiConfig.setConfigs(config, null);
    }

    public void setUiConfigs(JVerifyUIConfig uiConfig, JVerifyUIConfig uiLandConfig) {
        this.uiConfig.setConfigs(uiConfig, uiLandConfig);
    }

    @Override
    public void prefetchNumber(boolean slow, RequestCallback<String> callback) {
        // Does nothing until the service is initialized.
        if (!this.initialized.get()) {
            return;
        }

        String[] sources = new String[]{StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})};

        // The bound 3 matches the length of sources. Sources with no component are skipped, and
        // the same callback is passed to each component that exists.
        for (int index = 0; index < 3; ++index) {
            String source = sources[index];
            AuthComponent component = AuthSourceManager.getProvider(this.context, source);
            if (component != null) {
                component.prefetch(slow, callback);
            }
        }

    }

    @Override
    public boolean checkPreconditions(ListenerAdapter listener, VerifyStage stage) {
        int code = 0;
        String message = "";
        boolean pass;
        if (!VerifyProvider.isSupported(context)) {
            pass = false;
            code = 2002;
            message = StringDecoder.decode(new byte[]{}, new byte[]{});
            EventReporter.report(2004, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (!AbstractVerifier.canVerify(context)) {
            pass = false;
            code = 2002;
            message = StringDecoder.decode(new byte[]{}, new byte[]{});
            EventReporter.report(2005, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (!VerifyAgent.isSupported(context)) {
            pass = false;
            code = 2002;
            message = StringDecoder.decode(new byte[]{}, new byte[]{});
            EventReporter.report(2006, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            pass = true;
        }

        if (!pass) {
            if (context != null && stage != null) {
                stage.retryCount = code;
                stage.errorMessage = message;
                stage.markStop();
                stage.reportIfAllowed(context);
            }

            listener.onFailure(code, message);
        }

        return pass;
    }

    @Override
    public boolean checkEnvironment(AuthTask task) {
        if (!AuthManager.getInstance().tryAuthorize(true, StringDecoder.decode(new byte[]{}, new byte[]{}), task)) {
            return false;
        } else if (!task.config.hasItems(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            task.resultMessage = StringDecoder.decode(new byte[]{}, new byte[]{});
            task.fail(4033);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean checkGate(boolean seeder, AuthTask task) {
        if (seeder) {
            LoginActivityLauncher launcher = LoginActivityLauncher.getInstance();
            launcher.init(context, task);
        }

        return seeder;
    }

    public JVerifyUIConfig getUiConfig(int orientation) {
        return this.uiConfig.getConfig(orientation);
    }

    @Override
    public void registerLifecycle(Context context) {
        try {
            if (needRegisterCallbacks && Build.VERSION.SDK_INT >= 14 && context instanceof Application) {
                String fileContent = DeviceInfo.readFileContent();
                String packageName = context.getPackageName();
                int orient = context.getResources().getConfiguration().orientation;
                PageManager pageLife = new PageManager(orient);
                OrientationListener configLife = new OrientationListener(orient);
                configLife.addListener(pageLife);
                ((Application) context).registerActivityLifecycleCallbacks(pageLife);
                context.registerComponentCallbacks(configLife);
                // Cleared only after both registrations return without throwing.
                needRegisterCallbacks = false;
                LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + packageName + StringDecoder.decode(new byte[]{}, new byte[]{}) + fileContent);
            }
        } catch (Throwable t) {
            LogUtil.warnIfLoggable(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
            needRegisterCallbacks = true;
        }

    }

    @Override
    public void setPageEnabled(boolean enabled) {
        PageEventHolder.resetListener(enabled);
    }

    @Override
    public boolean isActivityForeground() {
        // Answers from PageManager's static loginShowing flag, not from any state of this
        // instance.
        return PageManager.loginShowing.get();
    }

    /**
     * Handles result messages on the looper chosen by getHandler. Each message's obj is the
     * AuthTask and its what is the result code.
     */
    public class VerifyHandler extends Handler {
        public VerifyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + message.what);
            AuthTask task = (AuthTask) message.obj;
            // Cancelled tasks are only logged: no stage update, finish or reply follows.
            if (task.cancelled) {
                LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + message.what);
            } else {
                VerifyStage stage = task.stage;
                // The stage's retryCount field carries the result code; the cases below may
                // overwrite it.
                stage.retryCount = message.what;
                // These two flags pick the reply code: 2014 if encryption failed, 2010 if success
                // was cleared, otherwise message.what.
                boolean encryptFailed = false;
                boolean success = true;
                switch (message.what) {
                    case 2000: {
                        // For 2000, the device is marked as verified, and resultMessage is then
                        // replaced by an encrypted JSON payload.
                        PreferenceStore.getInstance().setVerified(VerifyManager.this.context, true);
                        String appKey = JCoreInterface.getAppKey();
                        long uid = JCoreInterface.getUid();
                        String encrypted;
                        // Build the result payload and encrypt it with a key derived from the app key
                        encrypt: {
                            String logTag;
                            StringBuilder builder;
                            if (!TextUtils.isEmpty(appKey)) {
                                try {
                                    JSONObject object = new JSONObject();
                                    object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), uid);
                                    object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 6);
                                    object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), task.tag);
                                    object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), task.resultMessage);
                                    object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), task.stage.detail);
                                    object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), PreferenceStore.getInstance().getSnapshot(VerifyManager.this.context));
                                    LogUtil.warn(StringDecoder.decode(new byte[]{-65, 58, -68, 22, -104, 26, -116, 10, -71, 55, -95}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    // The AES key is the 16 characters from index 8 up to 24 of
                                    // the app key's digest string.
                                    String key = StringUtils.digest(appKey).substring(8, 24);
                                    encrypted = ReflectAes.encrypt(object.toString(), key);
                                    // Leaving the labelled block here skips the failure log and
                                    // the empty-string assignment after it.
                                    break encrypt;
                                } catch (Throwable e) {
                                    logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
                                    builder = new StringBuilder();
                                    builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    builder.append(e.getMessage());
                                }
                            } else {
                                logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
                                builder = new StringBuilder();
                                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                builder.append(appKey);
                                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                builder.append(uid);
                            }
                            LogUtil.warn(logTag, builder.toString());
                            // Both failure paths, an empty app key or a thrown exception, end here
                            // with an empty result.
                            encrypted = "";
                        }
                        // An empty result sets the stage code to 2014 and leaves resultMessage
                        // unchanged; the reply then carries 2014.
                        if (TextUtils.isEmpty(encrypted)) {
                            VerifyStage failedStage = task.stage;
                            failedStage.retryCount = 2014;
                            failedStage.errorMessage = StringDecoder.decode(new byte[]{}, new byte[]{});
                            encryptFailed = true;
                        } else {
                            task.resultMessage = encrypted;
                        }
                        break;
                    }
                    case 2001:
                        // On a CDMA network, 2001 is reported as 2010 with no retry.
                        if (DeviceInfo.isCdmaNetwork(task.context)) {
                            task.stage.retryCount = 2010;
                            task.resultMessage = StringDecoder.decode(new byte[]{}, new byte[]{});
                            success = false;
                        } else {
                            task.resultMessage = StringDecoder.decode(new byte[]{}, new byte[]{});
                            // Retry once with a fresh stage
                            if (!task.retried && task.stage.isLastRecordRetryable()) {
                                // The retry runs only when task.retried is false and the stage
                                // allows it. reset and a new stage must be in place before
                                // runVerify starts the second attempt with seeder false. Returning
                                // skips finish and the reply, so the task stays open for that
                                // attempt.
                                task.stage.retryCount = 2006;
                                task.resultMessage = StringDecoder.decode(new byte[]{}, new byte[]{});
                                task.reset();
                                task.stage = new VerifyStage(task.label, task.useRealtime, task.useDefault, task.timeout);
                                VerifyManager.runVerify(VerifyManager.this, false, task);
                                return;
                            }
                        }
                        break;
                    case 2005:
                        task.resultMessage = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;
                    case 2006:
                        task.resultMessage = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;
                    case 2017:
                        task.resultMessage = StringDecoder.decode(new byte[]{}, new byte[]{});
                        // For 2017, a session fetch with a null callback is also posted through
                        // the service's post method.
                        VerifyManager.this.post(new Runnable() {
                            @Override
                            public void run() {
                                AuthManager.getInstance().fetchSession(VerifyManager.this.context, null);
                            }
                        });
                        break;
                    case 6006:
                        task.resultMessage = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;
                    default:
                        break;
                }

                // Drops this task's pending 2005 timeout so it cannot deliver a second result
                // after this one.
                this.removeMessages(2005, task);
                task.finish();
                // The reply goes to the singleton's mainHandler with what 11 and the task as obj,
                // and arg1 holds the final code. For example, a 2001 on a CDMA network gives arg1
                // 2010.
                Message reply = VerifyManager.getInstance().mainHandler.obtainMessage();
                reply.what = 11;
                reply.obj = task;
                reply.arg1 = encryptFailed ? 2014 : success ? message.what : 2010;
                VerifyManager.getInstance().mainHandler.sendMessage(reply);
            }

        }
    }

    /**
     * Runs inside the FutureTask built in startVerify and starts the first attempt with seeder
     * true. It always returns TRUE, because the outcome arrives through handler messages, not
     * through the future's value.
     */
    public class VerifyCallable implements Callable {
        public AuthTask verifyContext;

        public VerifyCallable(AuthTask ctx) {
            this.verifyContext = ctx;
        }

        public Boolean verifyAndReturn() {
            VerifyManager.runVerify(VerifyManager.this, true, this.verifyContext);
            return Boolean.TRUE;
        }

        @Override
        public Object call() {
            return this.verifyAndReturn();
        }
    }
}
