/*
 * Starts a watchdog thread that checks the main thread every 10000 ms and sends each detected hang
 * into the shared crash-handling path as a crash record. start2 builds the watchdog and stores it
 * in the static field while holding lock. Its callback goes through report and sendReport, which
 * wrap the error with its blocked thread and hand it to CrashHandler.
 */
package cn.jiguang.anr;

import android.content.Context;

import cn.jiguang.crash.AnrError;
import cn.jiguang.identity2.CrashContext;

import tll.rtle.rtle.support.StringDecoder;

public class AnrMonitor {

    public static AnrWatchdog watchdog;
    public static final Object lock = new Object();

    public static void start2(Context context){
        synchronized (lock) {
            // Passing false for debugIgnored means a hang seen while a debugger is attached is
            // logged, not reported.
            watchdog = new AnrWatchdog(10000, false
                    , new AnrWatchdog.AnrCallback() {
                        @Override
                        public void onAnrDetected(AnrError e) {
                            report(e);
                        }
                    }, context);
            watchdog.start();
        }
    }

    public static void report(AnrError e) {

        sendReport(e);

    }

    public static void sendReport(AnrError e) {

        CrashContext crashContext = new CrashContext();
        crashContext.setType(StringDecoder.decode(new byte[]{}, new byte[]{}));
        CrashWrapper crashWrapper = new CrashWrapper(crashContext, e, e.getThread(),true);

        CrashHandler.getInstance().handle(crashWrapper);

    }



}
