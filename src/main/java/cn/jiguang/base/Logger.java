/*
 * Thin wrappers that forward to ProcessUtils.log with a fixed level, 3, 5 or 6 (debug, warn and
 * error in android.util.Log numbering), and a boolean flag: the plain methods pass true and the
 * Local methods pass false.
 */
package cn.jiguang.base;

import cn.jiguang.bridge.ProcessUtils;
import tll.rtle.rtle.support.StringDecoder;

public class Logger {

    public static String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static void debug(String str, String str2) {
        log(3, true, str, str2, null);
    }

    public static void error(String str, String str2, Throwable th) {
        log(6, true, str, str2, th);
    }

    /**
     * Every other method funnels through here, and what the flag does is decided inside
     * ProcessUtils.
     */
    public static void log(int i, boolean z, String str, String str2, Throwable th) {
        ProcessUtils.log(i, z, str, str2, th);
    }

    public static void debugLocal(String str, String str2) {
        log(3, false, str, str2, null);
    }

    public static void errorLocal(String str, String str2, Throwable th) {
        log(6, false, str, str2, th);
    }

    public static void warn(String str, String str2) {
        log(5, true, str, str2, null);
    }

    public static void warnLocal(String str, String str2) {
        log(5, false, str, str2, null);
    }

    public static void errorOnly(String str, String str2) {
        log(6, true, str, str2, null);
    }

    public static void errorOnlyLocal(String str, String str2) {
        log(6, false, str, str2, null);
    }

}
