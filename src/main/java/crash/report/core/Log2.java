package crash.report.core;

import reporting.tasks.crash.plugins.CrashReportCollector;

/** Reads the app's side of a crash report from the info provider the report collector is given. */
public final class Log2 {

    private Log2() {
    }

    /** The app version and the session the crash happened in. */
    public static String getAppInfo(CrashReportCollector.InfoProvider provider) {
        return provider.getAppVersion() + " " + provider.getSessionId();
    }

    /** The session id, when the provider has one. */
    public static String getExtraInfo(CrashReportCollector.InfoProvider provider) {
        return provider.getSessionId();
    }
}
