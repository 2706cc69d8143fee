package velneria.crashhandler;

import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import almebex.runtime.core.Log2;
import raldeLia.renromex.rtle.SdkApi;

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
        writer.flush();
        File dir = getReportDir(context);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, now + "_" + (thread != null ? thread.getId() : 0) + ".log");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.toString().getBytes(StandardCharsets.UTF_8));
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
