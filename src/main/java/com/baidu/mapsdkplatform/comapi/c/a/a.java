/*
 * Makes itself the default uncaught-exception handler while keeping the handler that was in place
 * before, and on a crash turns the stack trace into a log entry handed to b.c().a. a(String) must
 * be called first to set the tag, since an empty tag means nothing is logged. The static flag d is
 * set on the first crash and never cleared, so only that crash is processed. Later crashes return
 * at once, without reaching the earlier handler.
 */
package com.baidu.mapsdkplatform.comapi.c.a;

import java.io.PrintWriter;
import java.io.StringWriter;

import tll.rtle.rtle.support.StringDecoder;

public class a implements Thread.UncaughtExceptionHandler {
    public String a_5 = "";
    public static volatile boolean d;
    /**
     * Read when the instance is built, so it holds the handler in place before a(String) installs
     * this one. Each crash is passed on to it after logging.
     */
    public Thread.UncaughtExceptionHandler b_3 = Thread.getDefaultUncaughtExceptionHandler();
    public static class b {
        public static final a a = new a();

        public static a a() {
            return a;
        }
    }

    public static a a() {
        return b.a();
    }

    public a() {}

    /**
     * Longer traces are cut to their first 10240 characters before the marker checks below.
     */
    public static int c = 10240;

    private void a(Throwable ex) {
        if (ex == null) {
            return;
        }

        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            Throwable cause = ex.getCause();
            if (cause != null) {
                cause.printStackTrace(pw);
            }
            pw.close();
            String result = sw.toString();
            if (result.isEmpty()) {
                return;
            }

            if (result.length() > c) {
                result = result.substring(0, c);
            }
            // The trace is dropped if it contains the first decoded marker, or if it contains
            // neither of the next two.
            if (result.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return;
            }

            if (!result.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    && !result.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return;
            }
            if (a_5 == null || a_5.isEmpty()) {
                return;
            }

            long ts = System.currentTimeMillis() / 1000;

            String log = a_5 + ts + StringDecoder.decode(new byte[]{}, new byte[]{});
            com.baidu.mapsdkplatform.comapi.c.a.b.c().a(log, result);
        } catch (Exception ex2) {
            // ignore
        }
    }

    public void a(String tag2) {
        a_5 = tag2;
        // The instanceof check keeps repeated calls from reinstalling the handler, but the tag is
        // still updated each time.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof a)) {
            Thread.setDefaultUncaughtExceptionHandler(this);
        }

    }

    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        // d is static and never reset, so this also stops recursion if logging itself crashes the
        // thread.
        if (d) {
            return;
        }

        d = true;

        a(ex);

        if (b_3 != null) {
            b_3.uncaughtException(t, ex);
        }
    }
}
