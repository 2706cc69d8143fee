/*
 * Wraps calls into the core event channel, JCoreManager.onEvent, each with a fixed numeric event
 * code. Payloads go either as trailing positional arguments or packed into a Bundle. Two wrappers
 * read a result back and fall back to a default when the returned type is wrong. applyConfig also
 * keeps two static fields from the last config it received. It nudges the connection and peer-wake
 * managers when reporting is enabled, then forwards the config through SafeCaller.
 */
package cn.jiguang.report4;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.action2.ConnectionManager;
import cn.jiguang.action2.SafeCaller;
import cn.jiguang.api.JCoreManager;
import cn.jiguang.log2.Logger;
import cn.jiguang.peersync.PeerWakeManager;

import java.util.Map;

import tll.rtle.rtle.support.StringDecoder;

public class EventReporter {
    /**
     * enabled and reportState are written only by applyConfig. Until it runs they keep their
     * defaults, false and 0.
     */
    public static boolean enabled;
    public static int reportState;

    public static void reportLaunch(Context context) {
        JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 38, null, null);
    }

    public static void reportCount(Context context, int eventType) {
        JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 57, null, null, Integer.valueOf(eventType));
    }

    public static void reportDuration(Context context, long duration) {
        // Zero or negative durations are dropped without sending an event.
        if (duration > 0) {
            JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 37, null, null, Long.valueOf(duration));
        }
    }

    public static void reportTimed(Context context, long timeCost, String name1, String name2) {
        JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 35, null, null, Long.valueOf(timeCost), name1, name2);
    }

    public static void applyConfig(Context context, Bundle config) {
        if (config != null) {
            // A missing boolean key reads as false and a missing int key reads as 0. An absent
            // state therefore becomes 0 rather than -1, and it is not derived from enabled.
            enabled = config.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            reportState = config.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));

            // -1 means no explicit state was given; derive it from the enabled flag
            if (reportState == -1) {
                reportState = enabled ? 1 : 0;
            }
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + enabled + StringDecoder.decode(new byte[]{}, new byte[]{}) + reportState);

            // When enabled, a heartbeat interval of 120 or more first resets the connection
            // backoff. Deferred peer wakes are then resent in either case.
            if (enabled) {
                if (ConnectionManager.getInstance().getHeartbeatInterval() >= 120) {
                    ConnectionManager.getInstance().resetBackoff();
                }
                PeerWakeManager.getInstance().resendDeferred(context);
            }
            // Runs for every non-null config, enabled or not, after the static fields have been
            // updated.
            SafeCaller.invoke(context, StringDecoder.decode(new byte[]{}, new byte[]{}), config);
        }
    }

    public static void reportObject(Context context, Object obj) {
        JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 39, null, null, obj);
    }

    public static void reportString(Context context, String value) {
        JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 36, null, null, value);
    }

    public static void reportData(Context context, String what, int arg1, int arg2, long ts, long timestamp, byte[] data) {
        // Always passes flag true, so it sends code 17.
        reportDataEvent(context, what, arg1, arg2, ts, timestamp, data, true);
    }

    public static void reportDataEvent(Context context, String what, int arg1, int arg2, long ts, long timestamp, byte[] data, boolean flag) {
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), arg1);
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), arg2);
        bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), ts);
        bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);
        bundle.putByteArray(StringDecoder.decode(new byte[]{}, new byte[]{}), data);

        // The flag picks the event code: 17 when true and 16 when false.
        JCoreManager.onEvent(context, what, flag ? 17 : 16, null, bundle);
    }

    public static void reportLongValue(Context context, String name, long value) {
        JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 44, null, null, name, value);
    }

    public static void postTask(Runnable task, int... options) {
        // Hands the runnable to the core with code 75 and no context or name. postTaskHigh and
        // postTaskLow do the same with codes 76 and 77.
        JCoreManager.onEvent(null, null, 75, null, null, task);
    }

    public static void reportMessage(String msg) {
        // The message goes in the fourth argument position with code 13, with no context or name.
        JCoreManager.onEvent(null, null, 13, msg, null);
    }

    public static Map getReportInfo(Context context) {
        Object ret = JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 45, null, null);
        // Any result that is not a Map, including null, is returned as null.
        return ret instanceof Map ? (Map) ret : null;
    }

    public static void reportStatus(Context context, int status) {
        // Unlike the other wrappers, this one passes an empty string rather than null in the
        // fourth position.
        JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 51, "", null, status);
    }

    public static void reportBundleData(Context context, String what, int arg1, int arg2, long ts, long timestamp, byte[] data) {
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), arg1);
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), arg2);
        bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), ts);
        // Unlike reportDataEvent, the slot that holds timestamp there gets 0 here. timestamp is
        // instead stored under an extra key after the data, and the event is sent as code 59.
        bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
        bundle.putByteArray(StringDecoder.decode(new byte[]{}, new byte[]{}), data);
        bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);

        JCoreManager.onEvent(context, what, 59, null, bundle);
    }

    public static void postTaskLow(Runnable task, int... options) {
        JCoreManager.onEvent(null, null, 77, null, null, task);
    }

    public static int getState(Context context) {
        Object ret = JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 47, null, null);
        // Falls back to 1 when the core returns anything other than an Integer. For example, a
        // null result gives 1.
        return ret instanceof Integer ? (Integer) ret : 1;
    }

    public static void postTaskHigh(Runnable task, int... options) {
        JCoreManager.onEvent(null, null, 76, null, null, task);
    }

    public static void reportStop(Context context) {
        // Sends code 48 with no extra payload.
        JCoreManager.onEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 48, null, null);
    }
}
