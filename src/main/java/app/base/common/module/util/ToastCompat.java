/*
 * Shows toasts with a guard against exceptions raised inside the toast's internal handler. On API
 * 25, showText hands the work to a ToastRunnable on the UI thread, which reuses one static Toast,
 * installs a SafeHandler over its internal handler by reflection, and shows it. Other API levels
 * call Toast.makeText directly. The reflected fields are looked up once and cached in static
 * fields, and reflectionReady marks that both lookups succeeded.
 */
package app.base.common.module.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.reflect.Field;

import tll.rtle.rtle.support.StringDecoder;

/**
 * 安卓 7.x 吐司崩溃防护；
 */
public class ToastCompat {
    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Names of the Toast field looked up by reflection and of the Handler field inside that
     * field's type. hookToastHandler resolves them in this order.
     */
    public static final String toastTnFieldName = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );
    public static final String handlerFieldName = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );
    public static Field toastTnField;
    public static Field toastHandlerField;
    /**
     * Set only after both fields resolve, so a failed lookup is retried on the next hook.
     */
    public static boolean reflectionReady = false;
    /**
     * Shared by every ToastRunnable: the first run creates it, and later runs update its text and
     * duration instead of making a new Toast.
     */
    public static Toast lastToast;

    // 仅 7.0 / 7.1 需要替换 Toast 的 handler
    public static boolean isAffectedSdk() {
        int sdk = Build.VERSION.SDK_INT;
        return sdk == 25 || sdk == 24;
    }

    /**
     * Wraps the toast's original Handler. handleMessage forwards to it, and dispatchMessage
     * catches exceptions from the whole dispatch, including posted Runnables that never reach
     * handleMessage. The no-argument super constructor binds it to the calling thread's Looper, so
     * it must be created on a thread that has one.
     */
    public static class SafeHandler extends Handler {
        public Handler delegate;

        public SafeHandler(Handler handler) {
            delegate = handler;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
            }
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                if (delegate != null) {
                    delegate.handleMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds half up for positive values: 11 dp at density 1.5 gives 16.5, plus 0.5 is 17.0,
        // cast to 17.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }

    public static void hookToastHandler(Toast toast) {
        if (!isAffectedSdk()) {
            return;
        }
        try {
            if (!reflectionReady) {
                toastTnField = Toast.class.getDeclaredField(toastTnFieldName);
                toastTnField.setAccessible(true);

                // The Handler field is looked up on the declared type of the first field, not on
                // Toast itself.
                toastHandlerField = toastTnField.getType().getDeclaredField(handlerFieldName);
                toastHandlerField.setAccessible(true);

                reflectionReady = true;
            }

            Object tn = toastTnField.get(toast);
            Handler oldHandler = (Handler) toastHandlerField.get(tn);
            toastHandlerField.set(tn, new SafeHandler(oldHandler));

        } catch (Exception e) {
            // 失败：不崩溃也不输出
        }
    }

    public static Toast getLastToast() {
        return lastToast;
    }

    public static Toast setLastToast(Toast toast) {
        lastToast = toast;
        return toast;
    }

    public static class ToastRunnable implements Runnable {
        public Context context;
        public CharSequence text;
        public int duration;

        public int gravity = Gravity.BOTTOM | Gravity.CENTER;
        public int xOffset = 0;
        public int yOffset = 0;

        public ToastRunnable(Context context, CharSequence text, int duration) {
            // Defaults place the toast bottom-centred, 64 dp above the bottom edge.
            this(context, text, duration, Gravity.BOTTOM | Gravity.CENTER, 0, dp2px(context, 64));
        }

        public ToastRunnable(Context context, CharSequence text, int duration,
                             int gravity, int xOffset, int yOffset) {
            this.context = context;
            this.text = text;
            this.duration = duration;
            this.gravity = gravity;
            this.xOffset = xOffset;
            this.yOffset = yOffset;
        }

        @SuppressLint("ShowToast")
        @Override
        public void run() {
            try {
                if (getLastToast() == null) {
                    setLastToast(Toast.makeText(context, text, duration));
                } else {
                    getLastToast().setText(text);
                    getLastToast().setDuration(duration);
                }

                // The hook runs before show, so the Handler used for showing is already the
                // wrapped one.
                applyHandlerHook(getLastToast());
                getLastToast().setGravity(gravity, xOffset, yOffset);
                getLastToast().show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void applyHandlerHook(Toast toast) {
        // hook insert safe handler
        hookToastHandler(toast);
    }

    public static void showText(Context context, CharSequence text, int duration) {
        // Only API 25 takes the wrapped path.
        if (Build.VERSION.SDK_INT == 25) {
            Runnable toast = new ToastRunnable(context, text, duration);

            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // For an Activity that is finishing or destroyed, the toast is dropped silently.
                // Any other context posts to its main looper.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.runOnUiThread(toast);
                }
            } else {
                new Handler(context.getMainLooper()).post(toast);
            }

        } else {
            Toast.makeText(context, text, duration).show();
        }
    }

    public static void showResText(Context context, int resId, int duration) {
        String text = context.getResources().getString(resId);
        showText(context, text, duration);
    }
}
