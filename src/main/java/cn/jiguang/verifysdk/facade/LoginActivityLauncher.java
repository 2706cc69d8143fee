/*
 * Singleton AuthComponent that opens CtLoginActivity. init stores the application context and the
 * AuthTask. After a delay on a background thread, startLoginActivity writes the source and channel
 * fields on that task and starts the activity with extras, one of which is task.authExtra.
 * setCallback holds the AuthSession weakly; deliverResult forwards to it once and then clears it,
 * so later deliveries do nothing until setCallback is called again. notifyFailure dereferences
 * config, so init must have run and release must not have cleared it.
 */
package cn.jiguang.verifysdk.facade;

import android.content.Context;
import android.content.Intent;

import cn.jiguang.verifysdk.AuthSession;
import cn.jiguang.verifysdk.CtLoginActivity;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.auth.AuthTask;
import cn.jiguang.verifysdk.config.AuthComponent;
import cn.jiguang.verifysdk.util2.LogUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import tll.rtle.rtle.support.StringDecoder;

public class LoginActivityLauncher implements AuthComponent {
    /**
     * Task set by init. It is read by startLoginActivity, notifyFailure and onCancel, and set to
     * null by release.
     */
    public AuthTask config;
    public Context appContext;
    /**
     * Weak, so the launcher does not keep a finished session alive; deliverResult checks for both
     * a null reference and a collected referent.
     */
    public WeakReference<AuthSession> listenerRef;

    private LoginActivityLauncher() {
    }

    /**
     * The instance is created when InstanceHolder is first loaded, at the first getInstance call,
     * and JVM class initialization makes that creation happen only once across threads.
     */
    public static final class InstanceHolder {
        public static final LoginActivityLauncher instance = new LoginActivityLauncher();

        public static LoginActivityLauncher get() {
            return instance;
        }
    }

    public static LoginActivityLauncher getInstance() {
        return InstanceHolder.get();
    }

    private void startLoginActivity() {
        try {
            // These fields are written on the shared task, so each launch overwrites the previous
            // values.
            config.loginSource = StringDecoder.decode(new byte[]{}, new byte[]{});
            config.loginChannel = StringDecoder.decode(new byte[]{}, new byte[]{});
            Intent intent = new Intent();
            intent.setClass(appContext, CtLoginActivity.class);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK. Android requires this flag to start an
            // activity from the application context stored in appContext.
            intent.setFlags(268435456);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), config.authExtra);
            appContext.startActivity(intent);
        } catch (Throwable t) {
            // Any failure, including a null config or context, is logged here rather than thrown,
            // so the launcher thread ends quietly.
            LogUtil.errorIfLoggable(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStatus(int status) {
    }

    // Opens the login page on a background thread after a one-second delay.
    public void init(Context context, AuthTask task) {
        // The application context is stored instead of the caller's context, so the singleton does
        // not hold on to an Activity.
        appContext = context.getApplicationContext();
        config = task;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TimeUnit.SECONDS.sleep(1L);
                } catch (InterruptedException e) {
                    // If the sleep is interrupted, the stack trace is printed and the launch goes
                    // ahead without the full delay.
                    e.printStackTrace();
                }
                LoginActivityLauncher.launchActivity(LoginActivityLauncher.this);
            }
        }, StringDecoder.decode(new byte[]{}, new byte[]{})).start();
    }

    @Override
    public void setCallback(AuthSession callback) {
        listenerRef = new WeakReference<>(callback);
    }

    /**
     * Sets result code 6001 on the task. A non-null listener then receives code 0 with two empty
     * strings.
     */
    public void notifyFailure(VerifyListener currentListener) {
        config.setResultCode(6001);
        if (currentListener != null) {
            currentListener.onResult(0, "", "");
        }
    }

    @Override
    public void deliverResult(boolean flag, RequestCallback<String> callback) {
        if (listenerRef == null || listenerRef.get() == null) {
            return;
        }
        listenerRef.get().deliverResult(flag, callback);
        // Clearing after forwarding makes each setCallback good for a single delivery.
        clearCallback();
    }

    @Override
    public void clearCallback() {
        if (listenerRef != null) {
            listenerRef.clear();
            listenerRef = null;
        }
    }

    @Override
    public void onCancel() {
        if (config != null) {
            config.setStatus(1);
        }
    }

    /**
     * Static bridge that lets the thread's Runnable reach the private startLoginActivity.
     */
    public static void launchActivity(LoginActivityLauncher loginActivityLauncher) {
        loginActivityLauncher.startLoginActivity();
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void release() {
        if (config != null) {
            config = null;
        }
        // The reference is dropped without calling clear; appContext is kept.
        listenerRef = null;
    }
}
