/*
 * Watches screen-related broadcasts in the app's main process and reports whether the device is
 * interactive, meaning the screen is on and the keyguard is not restricting input.
 * registerScreenReceiver creates, once, a main-looper handler stored in static state, plus a
 * receiver for two actions. Each broadcast reschedules message 1 on that handler, so a burst of
 * broadcasts yields a single report. The handler then calls handleScreenChange, which runs
 * reportScreenState to build a JSON event with common fields and the interactive flag and pass it
 * to ReportHelper.reportEventObject.
 */
package cn.jiguang.crash;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import cn.jiguang.boot.JCoreBootstrap;
import cn.jiguang.compat.ReceiverCompat;
import cn.jiguang.info.ReportHelper;
import cn.jiguang.log2.Logger;
import cn.jiguang.packageutil.PackageHelper;

import org.json.JSONException;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class ScreenStateMonitor {
    /**
     * Set before the handler and receiver are created and never reset, so later calls return early
     * even if that registration then threw.
     */
    public static boolean initialized = false;
    /**
     * Stays null until registration runs in the main process; the receiver checks for null before
     * scheduling on it.
     */
    public static Handler monitorHandler;

    /**
     * Runs on the main looper and keeps the application context rather than the caller's, so it
     * can outlive the component that registered it.
     */
    public static class MonitorHandler extends Handler {
        public Context appContext;

        public MonitorHandler(Context context) {
            super(Looper.getMainLooper());
            this.appContext = context.getApplicationContext();
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            try {
                // Only message 1 triggers a report. Exceptions from reporting, including
                // JSONException, are swallowed here so they never reach the main looper.
                if (1 == message.what) {
                    ScreenStateMonitor.handleScreenChange(this.appContext);
                }
            } catch (Throwable th) {
            }
        }
    }

    public static Handler getMonitorHandler() {
        return monitorHandler;
    }

    /**
     * Being synchronized, together with the initialized check, means concurrent calls register at
     * most one receiver and one handler.
     */
    public synchronized static void registerScreenReceiver(Context context) {
        try {
            // Only the process whose name equals the package name registers; calls from any other
            // process do nothing.
            boolean isMainProcess = context.getPackageName().equals(PackageHelper.getProcessName(context));
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + isMainProcess);
            if (isMainProcess) {
                if (initialized) {
                    return;
                }
                initialized = true;
                monitorHandler = new MonitorHandler(context);
                // Package name plus JCoreBootstrap.permissionSuffix, handed to ReceiverCompat
                // together with the filter and a null handler.
                String str = context.getPackageName() + JCoreBootstrap.permissionSuffix;
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
                intentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
                ReceiverCompat.registerReceiver(context, new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent != null) {
                            try {
                                String action = intent.getAction();
                                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + action);
                                // Debounce: report the state 2 s after the last broadcast
                                if (ScreenStateMonitor.getMonitorHandler() != null) {
                                    // Removing the pending message before scheduling a new one is
                                    // what makes the delay restart. For example, broadcasts at 0 s
                                    // and 1.5 s give one report at 3.5 s instead of two.
                                    ScreenStateMonitor.getMonitorHandler().removeMessages(1);
                                    ScreenStateMonitor.getMonitorHandler().sendEmptyMessageDelayed(1, 2000);
                                }
                            } catch (Throwable th) {
                            }
                        }
                    }
                }, intentFilter, str, null);
            }
        } catch (Throwable th) {
        }
    }

    public static void handleScreenChange(Context context) throws JSONException {
        reportScreenState(context);
    }

    public static void reportScreenState(Context context) throws JSONException {
        String str;
        boolean isScreenOn = ((PowerManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).isScreenOn();
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + isScreenOn);
        boolean inKeyguardRestrictedInputMode = ((KeyguardManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).inKeyguardRestrictedInputMode();
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + inKeyguardRestrictedInputMode);
        // The screen on with the lock screen still showing gives false; only on and unlocked gives
        // true.
        boolean interactive = isScreenOn && !inKeyguardRestrictedInputMode;
        String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
        StringBuilder builder = new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (interactive) {
            str = StringDecoder.decode(new byte[]{-111, -37, -12}, new byte[]{});
        } else {
            str = StringDecoder.decode(new byte[]{57, 108, 81}, new byte[]{});
        }
        Logger.debug(tag, builder.append(str).toString());
        JSONObject jsonObject = new JSONObject();
        // The object returned by fillCommonInfo, not jsonObject, is what gets logged and reported,
        // so the interactive flag put on jsonObject reaches the report only if both are the same
        // object.
        JSONObject fillCommonInfo = ReportHelper.fillCommonInfo(context, jsonObject, StringDecoder.decode(new byte[]{}, new byte[]{}));
        jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), interactive);
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + fillCommonInfo);
        ReportHelper.reportEventObject(context, fillCommonInfo);
    }
}
