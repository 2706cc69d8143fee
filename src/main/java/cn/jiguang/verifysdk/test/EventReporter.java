/*
 * Turns every trace call into one debug log line; each method other than report passes its
 * arguments to report unchanged.
 */
package cn.jiguang.verifysdk.test;

import java.util.Arrays;

import cn.jiguang.verifysdk.util2.LogUtil;

/** Trace of the SDK's numbered steps (code, tag, values), written to the SDK log. */
public class EventReporter {

    private static final String TAG = "EventReporter";

    public static void report(int code, String tag, Object... values) {
        // For example, report(7, "start", "a", 2) logs "7 start [a, 2]" under the EventReporter
        // tag.
        LogUtil.debug(TAG, code + " " + tag + " " + Arrays.toString(values));
    }

    public static void reportWithName(int code, String tag, Object... values) {
        report(code, tag, values);
    }

    public static void reportSet(int code, String tag, Object... values) {
        report(code, tag, values);
    }

    public static void record(int code, String tag, Object... values) {
        report(code, tag, values);
    }

    public static void recordDetail(int code, String tag, Object... values) {
        report(code, tag, values);
    }

    public static void log(int code, String tag, Object... values) {
        report(code, tag, values);
    }

    public static void trace(int code, String tag, Object... values) {
        report(code, tag, values);
    }
}
