/*
 * Routes numbered commands from the core SDK to helper modules, and handles broadcast intents,
 * configuration bundles and cross-process state queries. onEvent first asks the private a(int)
 * gate whether a command may run; when it may, onEvent switches on the code with the application
 * context, checks vararg types before most casts, and returns a module result or null. Intents
 * arriving through command 31 are wrapped in a b_2 task on a worker thread, which passes them to
 * ActionManager and then to the private intent handler. That handler reacts to screen, power,
 * network and toast actions. Nearly every path catches Throwable and logs through d rather than
 * letting errors reach the caller.
 */
package cn.jiguang.c;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.analytics.page.PushSA;
import cn.jiguang.android.IDataShare;
import cn.jiguang.api.JCoreManager;
import cn.jiguang.api.ReportCallBack;
import cn.jiguang.appinfo.f;
import cn.jiguang.appinfo.g;
import cn.jiguang.log2.d;
import cn.jiguang.action2.e;
import cn.jiguang.cb.c;
import cn.jiguang.packageutil.h;
import cn.jiguang.internal.ActionManager;
import cn.jiguang.internal.JConstants;
import cn.jiguang.internal.JCoreHelperAction;
import cn.jpush.android.service.DataShare;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Implements the three JCoreHelperAction entry points (directHandle, onCommonMethod, onEvent) and
 * keeps two instance flags that change when the SDK is switched on or off.
 */
public class b extends JCoreHelperAction {
    /**
     * The array is empty and has length zero, so the Arrays.asList(b_3).contains(methodName) test
     * in command 11 cannot match any name.
     */
    public static final String[] b_3 = {};
    /**
     * Set to true only when a(Context, boolean, int) disables the SDK; nothing in this class sets
     * it back to false.
     */
    public boolean c_3 = false;
    /**
     * Holds the last enabled state given to a(Context, boolean, int); that method copies the same
     * value into cn.jiguang.bw.b.a_5.
     */
    public boolean a_5 = false;

    /**
     * Reads the varargs as a package name, flags, or both, and looks up a PackageInfo. A null
     * context or null args gives null; argument shapes it does not recognise keep the defaults of
     * an empty name and flags 0.
     */
    public static PackageInfo a(Context context, Object... args) {
        if (context != null && args != null) {
            int flags = 0;
            String packageName = "";
            // With exactly one argument, a String sets only the name and an Integer sets only the
            // flags, so a(ctx, 64) queries with flags 64 and no package name.
            if (args.length == 1) {
                if (args[0] instanceof String) {
                    packageName = (String) args[0];
                } else if (args[0] instanceof Integer) {
                    flags = (Integer) args[0];
                }
            } else if (args.length > 1 && args[0] instanceof String && args[1] instanceof Integer) {
                packageName = (String) args[0];
                flags = (Integer) args[1];
            }
            // A non-empty name goes to f.a.b with that name, for example a(ctx, "pkg", 64) calls
            // b(ctx, "pkg", 64); otherwise f.a.a is called with only the flags.
            if (!TextUtils.isEmpty(packageName)) {
                return cn.jiguang.f.a.b(context, packageName, flags);
            }
            return cn.jiguang.f.a.a(context, flags);
        }
        return null;
    }

    /**
     * Sub-dispatcher reached through command 30, with the code taken from the first vararg. Only
     * 4096 and 4098 return a Bundle, and it is empty; 36864, 36865 and unknown codes return null.
     * Any Throwable is logged and also produces null.
     */
    public static Bundle a(Context context, int type, Bundle bundle) {
        try {
            Bundle result = new Bundle();
            switch (type) {
                case 4096:
                    // A null bundle skips the step but still returns the empty result Bundle.
                    if (bundle != null) {
                        a(context, cn.jiguang.bn.a.a(bundle, StringDecoder.decode(new byte[]{}, new byte[]{})));
                    }
                    return result;
                case 4098:
                    JCoreManager.init(context);
                    return result;
                case 36864:
                    a(bundle);
                    return null;
                case 36865:
                    // testAndroidQ runs only when JCoreManager reports an internal build.
                    if (JCoreManager.isInternal()) {
                        JConstants.testAndroidQ();
                    }
                    return null;
                default:
                    return null;
            }
        } catch (Throwable t) {
            d.l(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
            return null;
        }
    }

    /**
     * 判断是否需要停止服务的标志位
     */
    private Boolean a(int commandCode) {
        // Gate for onEvent. Codes 18, 13 and 52 skip both checks and always give FALSE, which lets
        // the command run. For other codes the f.a() check comes first, then g.a().
        if (commandCode != 18 && commandCode != 13 && commandCode != 52) {
            if (f.a()) {
                // When f.a() holds, code 82 yields TRUE and every other code yields null; onEvent
                // returns either one without running the command.
                return commandCode == 82 ? Boolean.TRUE : null;
            }
            // Reached only when f.a() is false; a true g.a() also blocks the command by returning
            // null.
            if (g.a()) {
                return null;
            }
        }
        // FALSE is the single value that lets onEvent go on to its switch.
        return Boolean.FALSE;
    }

    /**
     * Returns whatever e.a gives for its StringDecoder key with a null parameter, with no type
     * check.
     */
    public static Object a(Context context) {
        return e.a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    /**
     * Collects state either here or in another process. The boolean from bn.d.b picks the path.
     * Called from command 94, which passes the code 94 as type.
     */
    private Object a(Context context, String name, int type) throws RemoteException {
        boolean isLocalProcess = cn.jiguang.bn.d.b(context);
        Bundle resultBundle = new Bundle();
        // The process flag is put first so a bundle carrying it is returned even when the local
        // call gives nothing usable or no DataShare is found.
        resultBundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), isLocalProcess);
        d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + isLocalProcess);
        if (isLocalProcess) {
            Object result = e.a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
            // Only a JSONObject result is stored, as its string form; any other result leaves the
            // bundle holding just the flag.
            if (result instanceof JSONObject) {
                resultBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), result.toString());
            }
        } else {
            // Looks up the DataShare binder by the current process name; a null instance leaves
            // the flag-only bundle as the result.
            IDataShare dataShare = DataShare.getInstance(cn.jiguang.bn.d.a(context));
            if (dataShare != null) {
                Bundle requestBundle = new Bundle();
                requestBundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
                if (name != null) {
                    requestBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), name);
                }
                // The remote reply replaces the local bundle, so the flag written above is gone
                // unless the reply carries it. A RemoteException propagates up to the catch in
                // onEvent.
                resultBundle = dataShare.execute(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}), requestBundle);
            }
        }
        d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + resultBundle);
        return resultBundle;
    }

    /**
     * Handles one broadcast intent after ActionManager has seen it. The intent is passed to e.a
     * before anything else, even when its action is null. The action is then compared with fixed
     * StringDecoder constants in this order: a screen-style action, a second action, a network
     * change, a toast request, and last the two power actions.
     */
    private void a(Context context, Intent intent) {
        d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + intent.getAction());
        e.a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), intent);

        String action = intent.getAction();
        // Without an action nothing more can be matched, so the handler logs and stops after the
        // e.a forward.
        if (action == null) {
            d.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        // Both power action names are read once so the toast test and the reflection branch below
        // compare against the same values.
        String firstPowerAction = StringDecoder.decode(new byte[]{}, new byte[]{});
        String secondPowerAction = StringDecoder.decode(new byte[]{}, new byte[]{});

        if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            d.f(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Calls a.a with true and zero delay, then sends a tagged event; the null bundle is
            // replaced by a new one inside the four-argument a overload.
            cn.jiguang.a.a.a(context, true, 0L);
            a(context, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            cn.jiguang.a.a.a(context, false, 0L);
        } else if (action.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // A missing NetworkInfo extra ends handling; no state event is sent.
            NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (info == null) {
                d.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + info.toString());
            // Types 2 and 3 are ConnectivityManager.TYPE_MOBILE_MMS and TYPE_MOBILE_SUPL,
            // auxiliary mobile networks that are ignored here.
            if (2 == info.getType() || 3 == info.getType()) {
                d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            boolean markDisconnected = intent.getBooleanExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
            // The intent's own extras are reused as the event payload, so every original extra
            // travels with the connection flag; a missing extras bundle is replaced with an empty
            // one.
            Bundle stateInfo = intent.getExtras();
            if (stateInfo == null) {
                stateInfo = new Bundle();
            }
            // A true flag extra forces the stored connection state to false, whatever NetworkInfo
            // reports.
            if (markDisconnected) {
                d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                stateInfo.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
            } else {
                try {
                    // CONNECTED stores true and DISCONNECTED stores false. States such as
                    // CONNECTING are only logged, and the payload then has no connection boolean.
                    if (NetworkInfo.State.CONNECTED == info.getState()) {
                        d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                        stateInfo.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
                    } else if (NetworkInfo.State.DISCONNECTED == info.getState()) {
                        d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                        stateInfo.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
                    } else {
                        d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{})
                                + info.getState() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                } catch (Throwable t) {
                    // If reading the state throws, the flag comes from f.a.d(context) instead.
                    stateInfo.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), cn.jiguang.f.a.d(context));
                }
            }
            // Sent for every handled network change, including the case where no boolean was
            // written.
            cn.jiguang.a.a.a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), stateInfo);
        } else if (!action.equals(firstPowerAction) && !action.equals(secondPowerAction)) {
            // The toast branch runs only when the action matches and a boolean extra is true; any
            // other action reaching here is ignored.
            if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    && intent.getBooleanExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), false)) {
                String text = intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (!TextUtils.isEmpty(text)) {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast toast = Toast.makeText(context, text, 0);
                    try {
                        // Restyling is best effort: getView may return null, which fails the
                        // instanceof test, and any exception is swallowed so the toast still
                        // shows.
                        View view = toast.getView();
                        if (view instanceof LinearLayout) {
                            View child = ((LinearLayout) view).getChildAt(0);
                            if (child instanceof TextView) {
                                TextView toastTextView = (TextView) child;
                                // The text is set again only when f.g.a(text) is false; the size
                                // becomes 13sp in both cases.
                                if (!cn.jiguang.f.g.a(text)) {
                                    toastTextView.setText(text);
                                }
                                toastTextView.setTextSize(13.0F);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    toast.show();
                }
            }
        } else {
            // Power actions: the service is fetched by a StringDecoder name and a no-argument
            // method, found by reflection, is called on it to learn whether the device is
            // interactive.
            PowerManager powerManager = (PowerManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (powerManager != null) {
                try {
                    Class<?> powerClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (powerClass != null) {
                        boolean isInteractive;
                        if (action.equals(firstPowerAction)) {
                            // Each power action uses its own StringDecoder method name. A method
                            // that does not exist throws NoSuchMethodException, which the catch
                            // below logs.
                            Method stateMethod = powerClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            isInteractive = (stateMethod == null) ? true : (Boolean) stateMethod.invoke(powerManager);
                        } else if (!action.equals(secondPowerAction)) {
                            isInteractive = true;
                        } else {
                            Method stateMethod = powerClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            isInteractive = (stateMethod == null) ? true : (Boolean) stateMethod.invoke(powerManager);
                        }
                        // Only a false result, meaning not interactive, calls a.a with true and
                        // zero delay, the same call made for the first action above.
                        if (!isInteractive) {
                            d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                            cn.jiguang.a.a.a(context, true, 0L);
                        }
                    }
                } catch (Throwable t) {
                    d.l(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
                }
            }
        }
    }

    /**
     * 应用配置信息
     */
    public static void a(Context context, Bundle bundle) {
        // A null or empty bundle changes nothing. Each setting below is read under its own
        // StringDecoder key.
        if (bundle == null || bundle.isEmpty()) return;
        try {
            d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            try {
                // The heartbeat interval is clamped to 30..86400, one day in seconds; for example
                // 10 becomes 30. The global keeps its old value if reading fails.
                int interval = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), JConstants.DEFAULT_HEARTBEAT_INTERVAL);
                if (interval < 30) {
                    interval = 30;
                } else if (interval > 24 * 60 * 60) {
                    interval = 24 * 60 * 60;
                }
                JConstants.DEFAULT_HEARTBEAT_INTERVAL = interval;
                d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + interval);
            } catch (Throwable ignored) {
            }

            try {
                // This must run after the heartbeat update because its floor uses the new
                // interval. The delay is first capped at 86400 and then raised to at least
                // interval + 5, so interval 60 with delay 40 gives 65.
                int delay = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), JConstants.DEFAULT_ALARM_DELAY);
                if (delay > 24 * 60 * 60) {
                    delay = 24 * 60 * 60;
                }
                if (delay < JConstants.DEFAULT_HEARTBEAT_INTERVAL + 5) {
                    delay = JConstants.DEFAULT_HEARTBEAT_INTERVAL + 5;
                }
                JConstants.DEFAULT_ALARM_DELAY = delay;
                d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + delay);
            } catch (Throwable ignored) {
            }

            // The int is narrowed to a byte before the check, so the default -1 and values from
            // 128 to 255 turn negative and are skipped, while 256 becomes 0 and is stored.
            byte alg = (byte) bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            if (alg >= 0) {
                JConstants.tcpAlgorithm = alg;
                d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + (int) alg);
            }
            // Each boolean is applied only when its key is present, so an absent key never
            // overwrites the current value with Bundle's default false.
            if (bundle.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                cn.jiguang.bv.f.d_3 = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (bundle.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                boolean value = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // apply writes the preference asynchronously; the in-memory value changes
                // immediately.
                context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), 0).edit()
                        .putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), value).apply();
            }
            if (bundle.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                boolean value = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
                context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), 0).edit()
                        .putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), value).apply();
            }

            // c.a receives the value even when it is the default -1. Values 2 and 3 clear
            // cn.jiguang.bv.f.f_3, values 0 and 1 set it, and any other value leaves it unchanged.
            int type2 = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            c.a(type2);
            if (type2 == 2 || type2 == 3) {
                cn.jiguang.bv.f.f_3 = false;
            } else if (type2 == 0 || type2 == 1) {
                cn.jiguang.bv.f.f_3 = true;
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Used by command 9, which passes methodName as the value.
     */
    public static void a(Context context, String value) {
        cn.jiguang.bn.a.a(context, value);
    }

    /**
     * Used by command 72. The four values are packed under StringDecoder keys and handed to e.a.
     */
    public static void a(Context context, String cmd, int type, int code, int lossType) {
        Bundle extras = new Bundle();
        extras.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), cmd);
        extras.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
        extras.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), code);
        extras.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), lossType);
        e.a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), extras);
    }

    /**
     * 分发 bundle 事件。
     */
    public static void a(Context context, String key, Bundle bundle) {
        // Direct forward to a.a; the key picks the target and the bundle may be null.
        cn.jiguang.a.a.a(context, key, bundle);
    }

    /**
     * 分发带标识的 Bundle 事件。
     */
    public static void a(Context context, String tag, Bundle bundle, String targetName) {
        // A null bundle sends nothing. A non-null bundle is changed in place: the tag is written
        // into the caller's object before dispatch to targetName.
        if (bundle != null) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), tag);
            cn.jiguang.a.a.a(context, targetName, bundle);
        }
    }

    /**
     * 发送带有 tag 标签的 bundle。
     */
    public static void a(Context context, String key, String tag, Bundle bundle) {
        // The event always goes to one fixed StringDecoder target. Both key and tag travel inside
        // the bundle, and a null bundle becomes a new one holding only those two strings.
        if (bundle == null) bundle = new Bundle();

        d.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + tag);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), tag);
        cn.jiguang.a.a.a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), bundle);
    }

    /**
     * Used by command 96. The flag is wrapped in a bundle and sent under a fixed key; errors are
     * logged rather than thrown.
     */
    public static void a(Context context, boolean flag) {
        try {
            Bundle data = new Bundle();
            data.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), flag);
            a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), data);
        } catch (Throwable t) {
            d.j(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
        }
    }

    public static void a(Bundle bundle) {
    }

    /**
     * Static bridge that the b_2 task uses to reach the private intent handler for its outer
     * instance.
     */
    public static void a(b helper, Context context, Intent intent) {
        helper.a(context, intent);
    }

    /**
     * Used by command 18; every argument is forwarded unchanged to bt.b.
     */
    public static void a(String tag, String msg, boolean forceDebug, int level, String extra, Throwable throwable) {
        cn.jiguang.bt.b.a(tag, msg, forceDebug, level, extra, throwable);
    }

    /**
     * Same local-or-remote split as the private a(Context, String, int), but a local result must
     * itself be a Bundle. That bundle is returned in place of the fresh one after a true flag is
     * written into it. Used by command 91.
     */
    private Object b(Context context, String name, int type) throws RemoteException {
        boolean isLocalProcess = cn.jiguang.bn.d.b(context);
        Bundle resultBundle = new Bundle();
        resultBundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), isLocalProcess);
        d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + isLocalProcess);

        if (isLocalProcess) {
            Object result = e.a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            // A local result that is not a Bundle leaves only the process flag in the returned
            // bundle.
            if (result instanceof Bundle) {
                resultBundle = (Bundle) result;
                resultBundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
            }
        } else {
            IDataShare dataShare = DataShare.getInstance(cn.jiguang.bn.d.a(context));
            if (dataShare != null) {
                Bundle requestBundle = new Bundle();
                requestBundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
                if (name != null) {
                    requestBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), name);
                }
                resultBundle = dataShare.execute(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}), requestBundle);
            }
        }

        d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + resultBundle);
        return resultBundle;
    }

    /**
     * Sends the key under one fixed target; c(Context, String) below uses a different target for
     * the opposite switch state. Used by command 0 and by the true branch of c(Context, String,
     * Bundle).
     */
    public static void b(Context context, String key) {
        Bundle data = new Bundle();
        data.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
        cn.jiguang.a.a.a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), data);
    }

    /**
     * Returns what bn.a.d produces; nothing in this class calls it.
     */
    public static Pair<String, Long> c(Context context) {
        return cn.jiguang.bn.a.d(context);
    }

    /**
     * Used by command 1 and by the false branch of c(Context, String, Bundle).
     */
    public static void c(Context context, String key) {
        Bundle data = new Bundle();
        data.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
        cn.jiguang.a.a.a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), data);
    }

    /**
     * Used by command 81. A null bundle does nothing.
     */
    public static void c(Context context, String key, Bundle bundle) {
        if (bundle != null) {
            try {
                // Bundle.getBoolean returns false for a missing key, so a bundle without the
                // switch takes the c(context, key) branch.
                boolean sw = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
                d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + sw);
                if (sw) {
                    b(context, key);
                    // After the true branch sends its event, ce.b receives 8000.
                    cn.jiguang.ce.b.a().b(8000);
                } else {
                    c(context, key);
                }
            } catch (Throwable t) {
                d.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
            }
        }
    }

    /**
     * Used by command 80. It runs h.a(), builds a synthetic intent for ActionManager and then
     * sends the bundle, which may be null, to a fixed target.
     */
    public static void d(Context context, String key, Bundle bundle) {
        try {
            if (bundle != null) {
                d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{})
                        + bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
            h.a();
            Intent networkIntent = new Intent();
            networkIntent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The active NetworkInfo is attached only when context, service and network all exist;
            // otherwise the intent goes out with no extra.
            if (context != null) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (cm != null) {
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    if (info != null) {
                        networkIntent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), info);
                        d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{})
                                + info.isAvailable()
                                + StringDecoder.decode(new byte[]{}, new byte[]{})
                                + info.getType());
                    }
                }
            }
            // ActionManager runs on the caller's thread before the bundle event is sent.
            ActionManager.getInstance().handleMessage(context, key, networkIntent);
            cn.jiguang.a.a.a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), bundle);
        } catch (Throwable t) {
            d.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
        }
    }

    /**
     * 设置SDK启用状态
     */
    public void a(Context context, boolean enabled, int switchValue) {
        // Toggles SDK operation. Both flags are updated, the new state and switchValue are sent as
        // an event, and then bp.e either resumes with 3 or stops. Command 66 passes -1 as
        // switchValue on its older path.
        d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + enabled
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + switchValue);
        this.a_5 = enabled;
        cn.jiguang.bw.b.a_5 = enabled;
        Bundle data = new Bundle();
        data.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), this.a_5);
        data.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), switchValue);
        cn.jiguang.a.a.a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), data);
        if (this.a_5) {
            cn.jiguang.bp.e.a(context, 3);
        } else {
            // c_3 is set only on disabling, and is set before bp.e.a(context) runs.
            c_3 = true;
            cn.jiguang.bp.e.a(context);
        }
    }

    /**
     * Direct forward to a.a.b.
     */
    public void b(Context context, String targetService, Bundle bundle) {
        cn.jiguang.a.a.b(context, targetService, bundle);
    }

    /**
     * Used by command 67. A boolean from bn.e for this process, when the reply carries the key,
     * wins; otherwise the result is ca.h.a().d(). Any Throwable gives false.
     */
    public boolean b(Context context) {
        boolean justInit = false;
        try {
            String processName = cn.jiguang.bn.d.a(context);
            Bundle result = cn.jiguang.bn.e.a().a(context,
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), null, processName);
            if (result != null && result.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return result.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            justInit = cn.jiguang.ca.h.a().d();
        } catch (Throwable ignored) {
        }
        return justInit;
    }

    @Override
    public Bundle directHandle(Context context, String tag, String method, Bundle bundle) {
        // All direct calls go to the bn.e singleton unchanged.
        return cn.jiguang.bn.e.a().b(context, tag, method, bundle);
    }

    @Override
    public Object onCommonMethod(Context context, String methodName, Object param) {
        // The method name and parameter go straight to e.a, with no gate.
        return e.a(context, methodName, param);
    }

    /**
     * 处理SDK命令的核心方法
     *
     * @param context 应用上下文
     * @param commandCode 命令代码
     * @param extras 命令参数
     * @return 处理结果
     */
    @Override
    public Object onEvent(Context context, String moduleName, int commandCode, String methodName, Bundle extras, Object... varargs) {
        // Gate first, then one switch over the command code. Most cases check vararg length and
        // type before casting, and a failed check returns null. Any Throwable, including one from
        // an unchecked cast, is logged and produces null.
        try {
            Boolean enabledStatus = a(commandCode);
            // a null or TRUE gate result is returned without handling the command
            if (enabledStatus == null || enabledStatus) {
                return enabledStatus;
            }

            // Every handler below receives the application context rather than the caller's
            // context.
            Context appContext = JConstants.getAppContext(context);
            switch (commandCode) {
                case 0:
                    b(appContext, moduleName);
                    return null;
                case 1:
                    c(appContext, moduleName);
                    return null;
                case 2:
                    b(appContext, methodName, extras);
                    return null;
                case 3:
                    a(appContext, moduleName, methodName, extras);
                    return null;
                case 4:
                    return cn.jiguang.d.a.b(appContext);
                case 5:
                    return cn.jiguang.d.a.d(appContext);
                case 6:
                    return cn.jiguang.d.a.g(appContext);
                case 7:
                    return cn.jiguang.d.a.e(appContext);
                case 8:
                    return cn.jiguang.d.a.h(appContext);
                case 9:
                    a(appContext, methodName);
                    return null;
                case 10:
                    a(appContext, methodName, extras);
                    cn.jiguang.b.c.a(appContext);
                    return null;
                case 11:
                    if (varargs != null && varargs.length > 0 && varargs[0] instanceof Runnable) {
                        // With a moduleName that matches a fixed name in lower case, a fixed
                        // thread tag is used; otherwise the tag is methodName, because b_3 is
                        // empty.
                        String threadTag = !TextUtils.isEmpty(moduleName) && moduleName.toLowerCase()
                                .equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                ? StringDecoder.decode(new byte[]{}, new byte[]{})
                                : Arrays.asList(b_3).contains(methodName)
                                ? StringDecoder.decode(new byte[]{}, new byte[]{}) : methodName;
                        cn.jiguang.co.d.a(threadTag, (Runnable) varargs[0]);
                    }
                    return null;
                case 12:
                    if (varargs != null && varargs.length > 0 && varargs[0] instanceof Runnable) {
                        // Fixed tag for this command, replaced by a second fixed tag when
                        // moduleName matches the same lower-case name as in command 11.
                        String lockTag = StringDecoder.decode(new byte[]{-3, 31, -31, 29, -14, 28, -20, 4, -14, 3, -8}, new byte[]{});
                        cn.jiguang.co.d.a(!TextUtils.isEmpty(moduleName) && moduleName.toLowerCase()
                                .equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                ? StringDecoder.decode(new byte[]{}, new byte[]{}) : lockTag, (Runnable) varargs[0]);
                    }
                    return null;
                case 14: {
                    // The first vararg is optional; with no varargs, null is passed.
                    Object arg = varargs != null && varargs.length > 0 ? varargs[0] : null;
                    cn.jiguang.bv.f.a(appContext, moduleName, arg);
                    return null;
                }
                case 15:
                    // Only the second vararg is type-checked; a non-JSONObject first vararg throws
                    // on the cast and ends in the outer catch.
                    if (varargs != null && varargs.length > 1 && varargs[1] instanceof ReportCallBack) {
                        cn.jiguang.bv.f.a(appContext, (JSONObject) varargs[0], (ReportCallBack) varargs[1]);
                    }
                    return null;
                case 16:
                case 17:
                case 50:
                case 59:
                    // Codes 16, 17, 50 and 59 share one handler that stamps extras with moduleName
                    // and sends them to a fixed target; null extras send nothing.
                    a(appContext, moduleName, extras, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return null;
                case 18:
                    if (varargs != null && varargs.length > 2) {
                        // Vararg layout: [0] level, [1] forceDebug flag, [2] extra text, optional
                        // [3] Throwable. moduleName becomes the tag and methodName the message.
                        Throwable throwable = varargs.length > 3 && varargs[3] instanceof Throwable ? (Throwable) varargs[3] : null;
                        a(moduleName, methodName, (Boolean) varargs[1], (Integer) varargs[0],
                                (String) varargs[2], throwable);
                    }
                    return null;
                case 19:
                    if (varargs != null && varargs.length > 0 && varargs[0] instanceof Long) {
                        // A Long first vararg selects the overload taking that value; otherwise
                        // the one-argument b overload answers.
                        return cn.jiguang.d.b.a(appContext, ((Long) varargs[0]).longValue());
                    }
                    return cn.jiguang.d.b.b(appContext);
                case 20:
                    return cn.jiguang.d.a.f(appContext);
                case 21:
                    return cn.jiguang.d.b.a(appContext);
                case 22:
                    // Builds a single g.a entry holding methodName and passes it to g.b.
                    cn.jiguang.g.b.a(appContext,
                            new cn.jiguang.g.a[]{((cn.jiguang.g.a) cn.jiguang.g.a.p()).a(methodName)});
                    return null;
                case 23:
                    // The test country is stored before the event is sent, so a failed send still
                    // leaves it set.
                    JConstants.testCountry = methodName;
                    try {
                        Bundle countryBundle = new Bundle();
                        countryBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), methodName);
                        a(appContext, StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}), countryBundle);
                    } catch (Throwable ignored) {
                    }
                    return null;
                case 24:
                    if (varargs != null && varargs.length > 0 && varargs[0] instanceof Integer) {
                        new Bundle().putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), (Integer) varargs[0]);
                        a(appContext, StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                    }
                    return null;
                case 25:
                    return cn.jiguang.a.a.c_3;
                case 26:
                    if (varargs != null && varargs.length > 1 && varargs[0] instanceof JSONObject
                            && (varargs[1] == null || varargs[1] instanceof String)) {
                        // Taken only when [0] is a JSONObject and [1] is null or a String.
                        // Otherwise control continues into command 27's checks.
                        return cn.jiguang.d.a.a(appContext, (JSONObject) varargs[0], (String) varargs[1]);
                    }
                    // falls through
                case 27:
                    // Needs a Boolean first vararg, which for code 26 means the earlier type test
                    // failed on [1] or [0] while [0] is still a Boolean.
                    if (varargs == null || varargs.length <= 0 || !(varargs[0] instanceof Boolean)) {
                        return null;
                    }
                    {
                        Bundle dataBundle = new Bundle();
                        dataBundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), (Boolean) varargs[0]);
                        a(appContext, StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}), dataBundle);
                    }
                    return null;
                case 28:
                    if (varargs != null && varargs.length > 0 && varargs[0] instanceof Long) {
                        Bundle dataBundle = new Bundle();
                        dataBundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), (Long) varargs[0]);
                        a(appContext, StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}), dataBundle);
                    }
                    return null;
                case 29:
                    if (varargs != null && varargs.length > 0 && varargs[0] instanceof Integer) {
                        Bundle dataBundle = new Bundle();
                        dataBundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), (Integer) varargs[0]);
                        a(appContext, StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}), dataBundle);
                    }
                    return null;
                case 30:
                    if (varargs != null && varargs.length > 0 && varargs[0] instanceof Integer) {
                        // The first vararg becomes the sub-code for a(Context, int, Bundle); for
                        // example 4098 runs JCoreManager.init.
                        return a(appContext, ((Integer) varargs[0]).intValue(), extras);
                    }
                    return null;
                case 31:
                    if (varargs != null && varargs.length > 0 && varargs[0] instanceof Intent) {
                        // The intent is processed on a worker thread by b_2, with moduleName as
                        // the service action given to ActionManager.
                        cn.jiguang.co.d.a(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                new b_2(appContext, (Intent) varargs[0], moduleName));
                    }
                    return null;
                case 34:
                    return cn.jiguang.d.a.i(appContext);
                case 35:
                    if (varargs != null && varargs.length > 2 && varargs[0] instanceof Long && varargs[1] instanceof String
                            && varargs[2] instanceof String) {
                        // Four entries go to g.b.b: the Long, two strings and the current time in
                        // milliseconds.
                        cn.jiguang.g.b.b(appContext, cn.jiguang.g.a.d().a((Long) varargs[0]),
                                ((cn.jiguang.g.a) cn.jiguang.g.a.g()).a((String) varargs[1]),
                                ((cn.jiguang.g.a) cn.jiguang.g.a.e()).a((String) varargs[2]),
                                cn.jiguang.g.a.f().a(System.currentTimeMillis()));
                    }
                    return null;
                case 36:
                    if (varargs != null && varargs.length > 0 && varargs[0] instanceof String) {
                        cn.jiguang.cp.c.a(appContext, (String) varargs[0]);
                    }
                    return null;
                case 37:
                    if (varargs != null && varargs.length > 0 && varargs[0] instanceof Long) {
                        cn.jiguang.d.b.b(appContext, ((Long) varargs[0]).longValue());
                    }
                    return null;
                case 38:
                    cn.jiguang.g.b.a(appContext, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return null;
                case 39:
                    // Passes the first vararg, or null when varargs is null.
                    cn.jiguang.bv.f.a(appContext, varargs != null ? varargs[0] : null);
                    return null;
                case 40:
                    if (varargs != null && varargs.length > 1 && varargs[0] instanceof Boolean && varargs[1] instanceof Long) {
                        // Needs a Boolean then a Long; the pair goes to a.a, the same call the
                        // intent handler makes with a zero delay.
                        cn.jiguang.a.a.a(appContext, ((Boolean) varargs[0]).booleanValue(), ((Long) varargs[1]).longValue());
                    }
                    return null;
                case 41:
                    if (varargs != null && varargs.length > 1 && varargs[0] instanceof String && varargs[1] instanceof JSONObject) {
                        return cn.jiguang.bv.f.a(appContext, (String) varargs[0], (JSONObject) varargs[1]);
                    }
                    return null;
                case 42:
                    if (varargs != null && varargs.length > 0 && varargs[0] instanceof String) {
                        return cn.jiguang.d.a.a(appContext, (String) varargs[0]);
                    }
                    return null;
                case 43:
                    return cn.jiguang.d.a.a();
                case 44:
                    if (varargs != null && varargs.length > 1 && varargs[0] instanceof String && varargs[1] instanceof Long) {
                        // Two entries, a String and a Long, are sent together in one g.b.a call.
                        cn.jiguang.g.b.a(appContext,
                                new cn.jiguang.g.a[]{((cn.jiguang.g.a) cn.jiguang.g.a.l()).a((String) varargs[0]),
                                        cn.jiguang.g.a.m().a((Long) varargs[1])});
                    }
                    return null;
                case 45:
                    return cn.jiguang.d.a.j(appContext);
                case 46:
                    return cn.jiguang.d.a.k(appContext);
                case 47:
                    return cn.jiguang.d.a.m(appContext);
                case 48:
                    cn.jiguang.bv.d.a(appContext);
                    return null;
                case 49:
                    // Returns TRUE without any other work.
                    return Boolean.TRUE;
                case 51:
                    // Requires exactly one Integer vararg, not just at least one.
                    if (varargs != null && varargs.length == 1 && varargs[0] instanceof Integer) {
                        cn.jiguang.g.b.a(appContext,
                                new cn.jiguang.g.a[]{cn.jiguang.g.a.i().a((Integer) varargs[0])});
                    }
                    return null;
                case 52:
                    a(extras);
                    return null;
                case 53:
                    return cn.jiguang.bn.c.a().a(appContext);
                case 54:
                    if (varargs != null && varargs.length > 2) {
                        // The three casts are unchecked; wrong types throw into the outer catch
                        // before anything is sent.
                        String cmd = (String) varargs[0];
                        int type = (Integer) varargs[1];
                        int code = (Integer) varargs[2];
                        Bundle statsBundle = new Bundle();
                        statsBundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), cmd);
                        statsBundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
                        statsBundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), code);
                        e.a(appContext, StringDecoder.decode(new byte[]{}, new byte[]{}), statsBundle);
                    }
                    return null;
                case 55:
                    // Applies extras as configuration through a(Context, Bundle), including the
                    // heartbeat clamping.
                    a(appContext, extras);
                    return null;
                case 56:
                    // methodName is tested against fixed names in order, and the first match
                    // returns. The resume and pause names act only when JConstants reports the
                    // instrumentation hook failed.
                    if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(methodName)) {
                        if (JConstants.isInstrumentationHookFailed) {
                            PushSA.getInstance().onResume(appContext);
                        }
                        return null;
                    }
                    if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(methodName)) {
                        if (JConstants.isInstrumentationHookFailed) {
                            PushSA.getInstance().onPause(appContext);
                        }
                        return null;
                    }
                    if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(methodName)) {
                        // Process kill is forwarded unconditionally.
                        PushSA.getInstance().onKillProcess(appContext);
                        return null;
                    }
                    if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(methodName)) {
                        if (varargs != null && varargs.length > 0 && varargs[0] instanceof Boolean) {
                            PushSA.getInstance().setStatEnable((Boolean) varargs[0]);
                        }
                        return null;
                    }
                    if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(methodName)) {
                        if (varargs != null && varargs.length > 0 && varargs[0] instanceof Long) {
                            PushSA.getInstance().setInterval((Long) varargs[0]);
                        }
                        return null;
                    }
                    if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(methodName)) {
                        if (varargs != null && varargs.length > 0 && varargs[0] instanceof String) {
                            PushSA.getInstance().onFragmentResume(appContext, (String) varargs[0]);
                        }
                        return null;
                    }
                    // The last name also needs a String vararg; an unmatched name returns null
                    // without any call.
                    if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(methodName)
                            && varargs != null && varargs.length > 0 && varargs[0] instanceof String) {
                        PushSA.getInstance().onFragmentPause(appContext, (String) varargs[0]);
                    }
                    return null;
                case 57:
                    if (varargs != null && varargs.length > 0 && varargs[0] instanceof Integer) {
                        d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + varargs[0]);
                        cn.jiguang.g.b.a(appContext,
                                new cn.jiguang.g.a[]{cn.jiguang.g.a.n().a((Integer) varargs[0])});
                    }
                    return null;
                case 58:
                    return cn.jiguang.d.a.l(appContext);
                case 60: {
                    // Defaults are false for the flag and this fixed string when varargs are
                    // missing or of other types.
                    String defaultValue = StringDecoder.decode(new byte[]{}, new byte[]{});
                    return JConstants.isAndroidQ(appContext,
                            varargs != null && varargs.length > 0 && varargs[0] instanceof Boolean
                                    ? ((Boolean) varargs[0]).booleanValue() : false,
                            varargs != null && varargs.length > 1 && varargs[1] instanceof String ? (String) varargs[1] : defaultValue);
                }
                case 61:
                    // Needs at least eight varargs, cast in order to Integer, JSONObject, byte[],
                    // Integer, File, Set, ReportCallBack and String; any mismatch throws into the
                    // outer catch.
                    if (varargs != null && varargs.length > 7) {
                        cn.jiguang.bv.f.a(appContext, ((Integer) varargs[0]).intValue(), (JSONObject) varargs[1],
                                (byte[]) varargs[2], ((Integer) varargs[3]).intValue(), (File) varargs[4], (Set) varargs[5],
                                (ReportCallBack) varargs[6], (String) varargs[7]);
                    }
                    return null;
                case 62:
                    if (varargs != null && varargs.length > 0) {
                        String module = (String) varargs[0];
                        // The first vararg names the module; nothing is returned to the caller.
                        cn.jiguang.bn.e.a().a(appContext, module, methodName, extras);
                    }
                    return null;
                case 63:
                    if (varargs != null && varargs.length > 1) {
                        String module = (String) varargs[0];
                        String processName = (String) varargs[1];
                        // Same call with a target process name as the second vararg, and the
                        // result is returned.
                        return cn.jiguang.bn.e.a().a(appContext, module, methodName, extras, processName);
                    }
                    return null;
                case 64:
                    if (varargs != null && varargs.length == 1 && varargs[0] instanceof Integer) {
                        // Fetches a string map from dy.b through the inner Callable on a worker
                        // thread, using the Integer as the info type.
                        FutureTask infoFetcher = new FutureTask<>(new a(appContext, (Integer) varargs[0]));
                        try {
                            cn.jiguang.co.d.a(StringDecoder.decode(new byte[]{101, -34, 119, -34, 113, -50, 124, -33, 98, -40, 104}, new byte[]{}),
                                    infoFetcher);
                            // Waits at most 2 seconds. A timeout logs and returns null; execution
                            // or interrupt errors reach the outer catch.
                            return infoFetcher.get(2L, TimeUnit.SECONDS);
                        } catch (TimeoutException timeout) {
                            d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                    }
                    return null;
                case 65:
                    if (varargs != null && varargs.length == 1 && varargs[0] instanceof Integer) {
                        // An empty string is passed as the third argument.
                        cn.jiguang.dy.b.a().a(appContext, ((Integer) varargs[0]).intValue(), "");
                    }
                    return null;
                case 66:
                    if (varargs != null && varargs.length > 0) {
                        boolean enabled;
                        // Below SDK version 250 a Boolean first vararg sets the state directly,
                        // with switchValue -1.
                        if (JConstants.SDK_VERSION_INT < 250 && varargs[0] instanceof Boolean) {
                            enabled = (Boolean) varargs[0];
                            d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}) + enabled);
                            a(appContext, enabled, -1);
                        } else {
                            // From version 250 on only an Integer is accepted. A version below 250
                            // with an Integer, or version 250 and up with a Boolean, logs and
                            // returns null.
                            if (JConstants.SDK_VERSION_INT < 250 || !(varargs[0] instanceof Integer)) {
                                d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                                return null;
                            }
                            int mode = (Integer) varargs[0];
                            d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}) + mode);
                            // Any non-zero mode counts as enabled, so mode 2 calls a(appContext,
                            // true, 2) and 0 disables.
                            enabled = mode != 0;
                            a(appContext, enabled, mode);
                        }
                        // On enable, a.a gets false with zero delay and a tagged bundle holding 1
                        // is sent. On disable, both bv.f.a overloads are called with null.
                        if (enabled) {
                            cn.jiguang.a.a.a(appContext, false, 0L);
                            Bundle dataBundle = new Bundle();
                            dataBundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                            a(appContext, StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}), dataBundle);
                            return null;
                        }
                        cn.jiguang.bv.f.a(appContext, (Object) null);
                        cn.jiguang.bv.f.a(appContext, moduleName, (Object) null);
                    }
                    return null;
                case 67:
                    return b(appContext);
                case 68:
                    // Returns the e.a result for a fixed key with a null parameter, the same call
                    // as the static a(Context).
                    return e.a(appContext, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                case 69:
                    if (varargs != null && varargs.length == 1 && varargs[0] instanceof Integer) {
                        cn.jiguang.dy.b.a().a(appContext, ((Integer) varargs[0]).intValue());
                    }
                    return null;
                case 70:
                    cn.jiguang.b.a.a().a(appContext);
                    return null;
                case 71:
                    cn.jiguang.b.a.a().b(appContext);
                    return null;
                case 72:
                    if (varargs != null && varargs.length == 4 && varargs[0] instanceof String && varargs[1] instanceof Integer
                            && varargs[2] instanceof Integer) {
                        // Needs exactly four varargs, but only the first three are type-checked
                        // before all four are cast.
                        a(appContext, (String) varargs[0], ((Integer) varargs[1]).intValue(), ((Integer) varargs[2]).intValue(),
                                ((Integer) varargs[3]).intValue());
                    }
                    return null;
                case 73:
                    // After sending the Boolean event, control continues into command 74, so
                    // extras are also forwarded.
                    if (varargs != null && varargs.length > 0 && varargs[0] instanceof Boolean) {
                        Bundle dataBundle = new Bundle();
                        dataBundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), (Boolean) varargs[0]);
                        a(appContext, StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}), dataBundle);
                    }
                    // falls through
                case 74:
                    // Null extras are skipped.
                    if (extras != null) {
                        e.a(appContext, StringDecoder.decode(new byte[]{}, new byte[]{}), extras);
                    }
                    return null;
                case 75:
                case 76:
                case 77:
                case 78:
                    // Codes 75 to 78 all post the Runnable under one fixed thread tag.
                    if (varargs != null && varargs.length > 0 && varargs[0] instanceof Runnable) {
                        cn.jiguang.co.d.a(StringDecoder.decode(new byte[]{}, new byte[]{}), (Runnable) varargs[0]);
                    }
                    return null;
                case 79:
                    if (varargs != null && varargs.length > 1 && varargs[0] instanceof String && varargs[1] instanceof String) {
                        return cn.jiguang.f.c.a(appContext, (String) varargs[0], (String) varargs[1]);
                    }
                    return null;
                case 80:
                    d(appContext, moduleName, extras);
                    return null;
                case 81:
                    c(appContext, moduleName, extras);
                    return null;
                case 82:
                    return Boolean.FALSE;
                case 83:
                    if (varargs != null && varargs.length > 1 && varargs[0] instanceof Runnable && varargs[1] instanceof Integer) {
                        // The Integer is the extra argument of this co.d.a overload.
                        cn.jiguang.co.d.a(StringDecoder.decode(new byte[]{}, new byte[]{}), (Runnable) varargs[0],
                                ((Integer) varargs[1]).intValue());
                    }
                    return null;
                case 84:
                case 85:
                    // Codes 84 and 85 return an empty string.
                    return "";
                case 86:
                    return cn.jiguang.bn.b.a(appContext);
                case 88:
                    // Runs only for SDK versions above 284; the first vararg is cast to String
                    // unchecked and sent with code 20002.
                    if (varargs != null && varargs.length > 0 && JConstants.SDK_VERSION_INT > 284) {
                        cn.jiguang.ca.b.a().a(appContext, 20002, 0, (String) varargs[0]);
                    }
                    return null;
                case 89:
                case 90:
                    // Codes 89 and 90 pass methodName and extras to bp.e and return its result.
                    return cn.jiguang.bp.e.a(appContext, methodName, extras);
                case 91:
                    // Returns the bundle from the private b(Context, String, int), with 91 as the
                    // request type.
                    return b(appContext, moduleName, commandCode);
                case 92:
                    return cn.jiguang.a.a.b_3;
                case 93:
                    // Needs a Thread then a Throwable and forwards both to the cg.h handler.
                    if (varargs != null && varargs.length >= 2 && varargs[0] instanceof Thread && varargs[1] instanceof Throwable) {
                        Thread crashedThread = (Thread) varargs[0];
                        Throwable crashError = (Throwable) varargs[1];
                        cn.jiguang.cg.h.a().a(crashedThread, crashError);
                    }
                    return null;
                case 94:
                    // Returns the bundle from the private a(Context, String, int), with 94 as the
                    // request type.
                    return a(appContext, moduleName, commandCode);
                case 95:
                    return cn.jiguang.f.a.k(appContext);
                case 96:
                    if (varargs != null && varargs.length > 0 && varargs[0] instanceof Boolean) {
                        boolean flag = (Boolean) varargs[0];
                        d.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + flag);
                        // The flag goes to cp.a first and then out as an event.
                        cn.jiguang.cp.a.a(flag);
                        a(appContext, flag);
                    }
                    return null;
                case 97: {
                    // A new list is handed to e.a to fill and is returned afterwards, empty if
                    // nothing was added.
                    ArrayList list = new ArrayList<>();
                    e.a(appContext, StringDecoder.decode(new byte[]{}, new byte[]{}), list);
                    return list;
                }
                case 98:
                    return cn.jiguang.cp.a.a();
                case 99:
                    // Resolves a PackageInfo from the varargs through the static a(Context,
                    // Object...).
                    return a(appContext, varargs);
                case 100:
                    return cn.jiguang.bo.b.a(appContext, methodName, extras, varargs);
                case 101:
                    // Fixed method name, with null extras and argument.
                    return cn.jiguang.bo.a.a(appContext, StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
                case 102:
                    return cn.jiguang.cp.c.a_5;
                case 103:
                    // The first vararg is optional and passed as null when absent.
                    return cn.jiguang.bo.a.a(appContext, methodName, extras,
                            varargs != null && varargs.length > 0 ? varargs[0] : null);
                case 105:
                    a(appContext, StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}), extras);
                    return null;
                case 106:
                    cn.jiguang.cm.a.a().a(appContext, extras);
                    return null;
                case 107:
                    // A new cf.c is created for each call.
                    return new cn.jiguang.cf.c().c(appContext);
                default:
                    // Codes with no case, such as 13, 32, 33, 87 and 104, return null.
                    return null;
            }
        } catch (Throwable t) {
            d.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
        }
        return null;
    }

    /**
     * Callable run by command 64. call returns the dy.b.b map for the stored context and info
     * type.
     */
    public class a implements Callable {
        public Context b_3;
        public Integer c;

        public a(Context context, Integer infoType) {
            this.b_3 = context;
            // The Integer is unboxed later in a(), so a null value would throw there.
            c = infoType;
        }

        public Map<String, String> a() {
            return cn.jiguang.dy.b.b(b_3, c.intValue());
        }

        @Override
        public Object call() {
            return a();
        }
    }

    /**
     * Worker task posted by command 31. It passes the intent first to ActionManager under the
     * service action and then to the outer instance's intent handler, in that order.
     */
    public class b_2 extends cn.jiguang.co.b {
        public Context b_3;
        public String d_3;
        public Intent c;

        public b_2(Context context, Intent intent, String serviceAction) {
            this.b_3 = context;
            this.d_3 = serviceAction;
            c = intent;
            // The inherited h_3 field gets a fixed value when the task is built.
            h_3 = StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        @Override
        public void a() {
            // A failure in either step is logged; a throw from ActionManager also skips the intent
            // handler.
            try {
                ActionManager.getInstance().handleMessage(b_3, d_3, c);
                b.a(b.this, b_3, c);
            } catch (Throwable t) {
                d.l(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
            }
        }
    }
}
