package velneria.crashhandler;

import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import almebex.runtime.core.Log2;
import almebex.runtime.core.ReportSession;
import crash.report.core.CrashReport;
import crash.report.core.Reporter;
import raldeLia.renromex.rtle.SdkApi;
import reporting.tasks.crash.plugins.CrashReportCollector;
import reporting.tasks.crash.plugins.DisplayInfoCollector;
import reporting.tasks.crash.plugins.OldReportHandler;

/**
 * The crash handler: wraps the default uncaught-exception handler, writes a report of each crash into
 * the app's crash folder, where it is kept for upload, then hands the crash on to the handler it wrapped.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String REPORT_DIR = "crash";

    public static volatile long startTime;
    public static volatile long startUptime;
    public static volatile boolean uploadAllowed;

    private static volatile Log2 settings;
    /** The crash last written, so a chain holding this handler more than once writes it once. */
    private static volatile Throwable lastReported;

    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    /** Takes the settings once, and the time the crash capture started. */
    public static synchronized void initIfNeeded(Log2 log) {
        if (settings != null) {
            return;
        }
        settings = log;
        startTime = System.currentTimeMillis();
        startUptime = SystemClock.uptimeMillis();
        uploadAllowed = true;
    }

    /** Installs the handler in front of the current default one (once). */
    public static synchronized void wrapDefaultHandler() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current instanceof CrashHandler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(current));
    }

    /** Writes a report of a caught throwable. */
    public static void report(Throwable throwable) {
        writeReport(Thread.currentThread(), throwable);
    }

    /** The folder the reports are kept in until they are uploaded. */
    public static File getReportDir(Context context) {
        return new File(context.getFilesDir(), REPORT_DIR);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            if (throwable != lastReported) {
                lastReported = throwable;
                writeReport(thread, throwable);
            }
        } catch (Throwable ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }

    static File writeReport(Thread thread, Throwable throwable) {
        Context context = SdkApi.getContext();
        if (context == null || throwable == null) {
            return null;
        }
        StringWriter text = new StringWriter();
        PrintWriter writer = new PrintWriter(text);
        Log2 log = settings;
        long now = System.currentTimeMillis();
        writer.println("key=" + (log != null ? log.getTpKey() : null));
        writer.println("time=" + now);
        writer.println("startTime=" + startTime);
        writer.println("uptime=" + (SystemClock.uptimeMillis() - startUptime));
        writer.println("thread=" + (thread != null ? thread.getName() : null));
        throwable.printStackTrace(writer);
        File dir = getReportDir(context);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        String name = now + "_" + (thread != null ? thread.getId() : 0);
        writer.print(collect(context, new CrashReport(dir, name), thread, throwable));
        writer.flush();
        File file = new File(dir, name + ".log");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.toString().getBytes(StandardCharsets.UTF_8));
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /** Runs the report collectors of reporting/ over the crash and returns the lines they put. */
    static String collect(Context context, CrashReport report, Thread thread, Throwable throwable) {
        Reporter[] reporters = {new CrashReportCollector(context, new Info(context)), new OldReportHandler(context)};
        for (Reporter reporter : reporters) {
            try {
                reporter.handleReport(report, thread, throwable);
            } catch (Throwable ignored) {
            }
        }
        try {
            new DisplayInfoCollector(context).collect(new ReportSession(report.getWriter()::put), thread, throwable);
        } catch (Throwable ignored) {
        }
        return report.getWriter().getText();
    }

    /** What the app tells the report collector: its version, the time, and the run the crash ended. */
    static final class Info implements CrashReportCollector.InfoProvider {
        private final Context context;

        Info(Context context) {
            this.context = context;
        }

        @Override
        public String getAppVersion() {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public String getCurrentTime() {
            return String.valueOf(System.currentTimeMillis());
        }

        @Override
        public String getSessionId() {
            return String.valueOf(startTime);
        }

        @Override
        public String getUserId() {
            return null;
        }
    }
}
