/*
 * Static entry points that forward to CrashHandler. init calls CrashHandler.initIfNeeded with the
 * given log and, only at API 23 or lower, also starts native ANR capture. startCrashCore calls
 * CrashHandler.wrapDefaultHandler, and reportThrowable passes a throwable straight to
 * CrashHandler.report.
 */
package almebex.runtime.core;

import android.app.Application;

import org.hera.crash.ndk.ANRCapture;

import velneria.crashhandler.CrashHandler;

public final class CrashSdk {

    public static void startCrashCore() {
        CrashHandler.wrapDefaultHandler();
    }

    public static void reportThrowable(Throwable throwable) {
        CrashHandler.report(throwable);
    }


    public static void init(Application context, Log2 log) {
        CrashHandler.initIfNeeded(log);
        // Native ANR capture is only set up on Android 6.0 and older.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.M) {
            ANRCapture.nativeInit();
        }
    }
}
