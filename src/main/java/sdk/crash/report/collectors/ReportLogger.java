package sdk.crash.report.collectors;

import android.util.Log;

import sdk.crash.api.ReportBundle;

/** Logs each crash report as it is gathered. */
public class ReportLogger {

    public static final String TAG = "CrashReport";

    public void collect(ReportBundle bundle, Thread thread, Throwable throwable) {
        Log.i(TAG, "report gathered" + (thread != null ? " on " + thread.getName() : ""), throwable);
    }
}
