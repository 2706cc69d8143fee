/*
 * Static helpers that gather and send reporting data. Most methods read one setting through
 * ActionRunner and return it, sometimes falling back to a second source when it is empty.
 * fillCommonInfo stamps a JSON object with the server-corrected time from TimeOffset, a room id
 * and a stored value. readJson loads a JSON object from the app's files directory, and
 * reportIntentEvent and reportEventObject pass data on to JCoreManager.onEvent. initActivityHook
 * registers activity lifecycle callbacks in the main process, guarded by a shared flag in
 * JConstants, and shouldRefresh works out from a stored start time and interval whether a refresh
 * is due.
 */
package cn.jiguang.info;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.analytics.page.ActivityLifecycle;
import cn.jiguang.analytics.page.JOperateActivityLifecycle;
import cn.jiguang.api.JCoreManager;
import cn.jiguang.appinfo.AppInfoHelper;
import cn.jiguang.config3.ActionRunner;
import cn.jiguang.config3.Setting;
import cn.jiguang.cp.DeviceIdManager;
import cn.jiguang.internal.ActionManager;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log2.Logger;
import cn.jiguang.packageutil.FileUtils;
import cn.jiguang.packageutil.PackageHelper;
import cn.jiguang.packageutil.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class ReportHelper {

    /**
     * Passes ActionManager's map through as a plain Object, so callers must cast it to use it.
     */
    public static Object getActionMap() {
        return ActionManager.getActionMap();
    }

    /**
     * Returns null in every failure case, so a null check is all a caller needs: an empty file
     * name, blank file contents, or any Throwable while reading or parsing.
     */
    public static JSONObject readJson(Context context, String fileName) {
        try {
            if (TextUtils.isEmpty(fileName)) {
                Logger.debug(
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                return null;
            }
            String info = FileUtils.readFileText(FileUtils.getFileInFilesDir(context,
                    fileName));
            if (StringUtils.isBlank(info)) {
                Logger.debug(
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                return null;
            }
            // Whitespace is trimmed before parsing; text that is not a JSON object throws
            // JSONException, which the catch below turns into null.
            return new JSONObject(info.trim());
        } catch (Throwable e) {
            Logger.debug(
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}) + fileName +
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + e);
        }
        return null;
    }

    /**
     * Changes and returns the object it is given, creating one when it is null. On a JSONException
     * the object is still returned, possibly with only some of the fields added.
     */
    public static JSONObject fillCommonInfo(Context context, JSONObject object,
            String roomId) {
        if (null == object) {
            object = new JSONObject();
        }
        try {
            // Seconds corrected by the server offset from TimeOffset; when no offset is known this
            // is the device time divided by 1000.
            long currentTimeInSecond = TimeOffset.getCurrentSeconds(context);
            // Reads the same setting that getNetworkType returns.
            String isRegistered = ActionRunner.get(context, Setting.createReadOnlyEmptyStringP());

            JSONObject deviceInfo = object;
            deviceInfo.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), currentTimeInSecond);
            // org.json removes a key when the value put is null, so a null roomId leaves this
            // field out.
            deviceInfo.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), roomId);
            deviceInfo.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), isRegistered);
        } catch (JSONException e) {
            Logger.warn(
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}) + e);
        }
        return object;
    }


    /**
     * The body runs only while JConstants.isInstrumentationHookFailed is true. A successful
     * registration clears the flag and any Throwable sets it again, so a later call can retry. The
     * method is synchronized so two threads cannot both register the callbacks.
     */
    public static synchronized void initActivityHook(Context context) {
        try {
            if (!JConstants.isInstrumentationHookFailed) {
                return;
            }
            // Lifecycle callbacks need API 14. On older versions, or with a context that is not an
            // Application, nothing happens and the flag stays set.
            if (Build.VERSION.SDK_INT >= 14) {
                if (context instanceof Application) {
                    String processName = PackageHelper.getProcessName(context);
                    String packageName = context.getPackageName();
                    // Lifecycle callbacks are only registered in the main process
                    if (null != processName && null != packageName && context.getPackageName().equals
                            (processName)) {
                        // The flag is cleared before registering so that the early return above
                        // blocks a second registration; if registration throws, the catch block
                        // sets it back.
                        JConstants.isInstrumentationHookFailed = false;
                        ActivityLifecycle activityLifecycle = new ActivityLifecycle();
                        ((Application) context).registerActivityLifecycleCallbacks(
                                activityLifecycle);
                        ((Application) context).registerActivityLifecycleCallbacks(
                                new JOperateActivityLifecycle());
                        // An activity already on screen was created before the callbacks existed.
                        // When the counter shows no tracked activity, its create, start and resume
                        // are replayed so the tracker matches the screen. Only the
                        // ActivityLifecycle instance receives this replay, not
                        // JOperateActivityLifecycle.
                        Activity activity = PackageHelper.getTopActivity(context);
                        if (null != activity &&
                                ActivityLifecycle.activityTaskCount == 0) {
                            activityLifecycle.onActivityCreated(activity, null);
                            activityLifecycle.onActivityStarted(activity);
                            activityLifecycle.onActivityResumed(activity);
                        }
                        Logger.debug(
                                StringDecoder.decode(new byte[]{},
                                        new byte[]{}),
                                StringDecoder.decode(new byte[]{},
                                        new byte[]{}) +
                                        packageName +
                                        StringDecoder.decode(new byte[]{},
                                                new byte[]{})
                                        + processName);
                    } else {
                        Logger.debug(
                                StringDecoder.decode(new byte[]{},
                                        new byte[]{}),
                                StringDecoder.decode(new byte[]{},
                                        new byte[]{}) +
                                        processName);
                    }
                }
            }
        } catch (Throwable e) {
            Logger.warnPlain(
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}) + e);
            JConstants.isInstrumentationHookFailed = true;
        }
    }

    /**
     * Only an intent with one fixed action is forwarded; a null intent or any other action is
     * logged and dropped.
     */
    public static void reportIntentEvent(Context context, Intent intent) {
        try {
            if (null == intent || !StringDecoder.decode(new byte[]{},
                    new byte[]{}).equals(intent.getAction())) {
                Logger.debug(
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}) +
                                (null == intent ? StringDecoder.decode(new byte[]{},
                                        new byte[]{}) : intent.getAction()));
                return;
            }
            // The extras bundle may be null when the intent carries none. It is passed to onEvent
            // unchanged, along with the number 3 and a fixed name.
            Bundle bd = intent.getExtras();
            JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{},
                            new byte[]{}), 3,
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}), bd);
        } catch (Throwable e) {
            // Only the exception message is logged, and no error reaches the caller.
            Logger.warn(
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}) + e.getMessage());
        }
    }


    /**
     * Forwards the object with the number 14 and two null arguments. Unlike reportIntentEvent
     * there is no try block, so exceptions from onEvent reach the caller.
     */
    public static void reportEventObject(Context context, Object jobj) {
        JCoreManager.onEvent(
                context,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                14,
                null,
                null,
                jobj);
    }

    public static void addAction(String name, String value) {
        ActionManager.addAction(name, value);
    }

  public static String getDeviceId(Context context) {
    return ActionRunner.get(context, Setting.createReadOnlyEmptyStringE());
  }

  public static String getDeviceSerial(Context context) {
    return ActionRunner.getString(context, Setting.createEmptyStringO());
  }

  public static String getAppKey(Context context) {
		return AppInfoHelper.getAppKey(context);
	}

  /**
   * Reads the same setting that fillCommonInfo stores under its third key.
   */
  public static String getNetworkType(Context context) {
    return ActionRunner.get(context, Setting.createReadOnlyEmptyStringP());
  }

  /**
   * TimeOffset.isRegistered requires this same setting to be positive.
   */
  public static long getLastReportTime(Context context) {
    return ActionRunner.get(context, Setting.createReadOnlyLongZeroD());
  }

  /**
   * Returns AppInfoHelper.loadChannel rather than any value read from the device.
   */
  public static String getDeviceName(Context context) {
    return AppInfoHelper.loadChannel(context);
  }

  /**
   * Falls back to DeviceIdManager when the stored value is null or empty.
   */
  public static String getUniqueId(Context context) {
    String uniqueId = ActionRunner.get(context,
        Setting.createReadOnlyEmptyString());
    return TextUtils.isEmpty(uniqueId) ? DeviceIdManager.getDeviceId(
        context) : uniqueId;
  }

    /**
     * Returns the stored secondary id, or the fallback setting when it is empty.
     */
    public static String getSecondaryId(Context context) {
        String cryptographicKey = ActionRunner.get(context,
                Setting.createReadOnlyHiddenEmptyStringG());
        // TextUtils.isEmpty treats null as empty, so a missing value also takes the fallback.
        if (TextUtils.isEmpty(cryptographicKey)) {
            return ActionRunner.get(context, Setting.createReadOnlyEmptyStringH());
        }
        return cryptographicKey;
    }

    /**
     * Builds a new map on each call from three values in the shared namespace; the two numbers are
     * boxed as Long and Integer.
     */
    public static Object getStatusMap(Context context) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        String requestId = ActionRunner.get(context,
                Setting.createReadOnlySharedNamespaceString());
        long requestTime = ActionRunner.get(context,
                Setting.createReadOnlySharedNamespaceLong());
        // getMaxRecords returns this same setting.
        int responseCode = ActionRunner.get(context,
                Setting.createReadOnlySharedNamespaceInt());
        map.put(
                StringDecoder.decode(new byte[]{},
                        new byte[]{}), requestId);
        map.put(
                StringDecoder.decode(new byte[]{},
                        new byte[]{}), requestTime);
        map.put(StringDecoder.decode(new byte[]{},
                new byte[]{}), responseCode);
        return map;
    }

    public static int getReportCount(Context context) {
        return ActionRunner.get(context, Setting.createReadOnlyIntMinusOneI());
    }

    /**
     * Returns false when disabled; otherwise whether the stored interval has passed
     * since the stored start time, recording the start time if none is set yet.
     */
    public static boolean shouldRefresh(final Context context) {
        Logger.debug(
                StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                StringDecoder.decode(new byte[]{},
                        new byte[]{}));
        // A null flag counts as enabled; only an explicit false stops the check.
        Boolean strategies = ActionRunner.get(context,
                Setting.createTrueFlagD());
        if (strategies != null) {
            if (!strategies) {
                Logger.debugPlain(
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                return false;
            }
        }
        // place is the interval and mills is the start time, both in milliseconds, since the test
        // below compares them with currentTimeMillis.
        long place = ActionRunner.get(context, Setting.createLongZeroC());
        long mills = ActionRunner.get(context, Setting.createLongZeroA());

        Logger.debug(
                StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}) + mills +
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}) +
                        place);
        long current = System.currentTimeMillis();
        // With a start time set, the result turns true once the interval has passed. For example,
        // mills 1000 and place 500 give true at 1600 and false at 1400. A non-positive interval
        // means a refresh is always due.
        if (mills > 0) {
            if (place > 0) {
                return current > mills + place;
            }
            return true;
        } else {
            // With no start time yet, now becomes the start time. The refresh is due at once only
            // when no interval is set; otherwise later calls measure the interval from this
            // moment.
            ActionRunner.set(context, new Setting[]{
                Setting.createLongZeroA().setValue(System.currentTimeMillis())});
            if(place <= 0) {
                return true;
            }
        }
        return false;
    }

    public static int getMaxRecords(Context context) {
        return ActionRunner.get(context,
                Setting.createReadOnlySharedNamespaceInt());
    }

}
