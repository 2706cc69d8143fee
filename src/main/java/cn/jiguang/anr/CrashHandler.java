/*
 * Installs itself as the process-wide uncaught-exception handler and turns each crash into a JSON
 * report. Each report is saved to a time-named file under the app files directory and then handed
 * to a thread pool for sending; the default handler captured at registration still runs
 * afterwards. Session reports take the same save-then-send path from a pool task, and
 * resendAllReports later rereads saved files and sends them again. The crash path and the session
 * task both write crashFilePath. register must be called before any crash is intercepted, and
 * sending is attempted only once TimeOffset.isRegistered is true.
 */
package cn.jiguang.anr;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.identity2.CrashContext;
import cn.jiguang.identity2.SessionInfo;
import cn.jiguang.co.SafeRunnable;
import cn.jiguang.co.ThreadPoolManager;
import cn.jiguang.info.TimeOffset;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log2.Logger;
import cn.jiguang.packageutil.DateUtils;
import cn.jiguang.packageutil.FileUtils;

import java.io.File;
import java.io.FilenameFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Path of the most recently built report file; both the calling thread and pool tasks write it
     * without locking, so a reader sees whichever report was built last.
     */
    public String crashFilePath;
    /**
     * Created when the class loads; getInstance hands out this same object, so the captured
     * default handler and crashFilePath are shared by all callers.
     */
    public static CrashHandler INSTANCE = new CrashHandler();
    /**
     * Holds the SessionInfo used by both session and crash reports; reportSession calls
     * startSession on it before any pool task reads the session.
     */
    public ReportManager reporter = new ReportManager();
    /**
     * 存放系统默认的崩溃处理器
     */
    public Thread.UncaughtExceptionHandler defaultHandler = null;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Captures the previous default handler only on the first call. On a second call
     * Thread.getDefaultUncaughtExceptionHandler would return this object, and storing it would
     * chain the handler to itself.
     */
    public void register() {
        Logger.debug(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})
        );

        if (defaultHandler == null) {
            this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logger.debug(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})
        );
        // The throwable is wrapped with a CrashContext before reporting, and reporting swallows
        // its own failures, so the chained handler below is reached even when the report cannot be
        // built.
        this.reportException(wrapException(thread, ex));
        Thread.UncaughtExceptionHandler handler = this.defaultHandler;
        // Skipping this object prevents endless self-recursion, and skipping null covers a process
        // that had no default handler at registration.
        if (handler != this && handler != null) {
            handler.uncaughtException(thread, ex);
        }
    }

    /**
     * Builds a CrashContext with flag FALSE and a decoded message and wraps it with the original
     * throwable and thread in a CrashWrapper. Only uncaughtException uses this wrapping;
     * reportCrash passes the raw throwable straight to reportException.
     */
    private Throwable wrapException(Thread thread, Throwable ex) {
        CrashContext context = new CrashContext();
        context.setFlag(Boolean.FALSE);
        context.setMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));

        CrashWrapper wrapper = new CrashWrapper(context, ex, thread);
        return wrapper;
    }

    public void reportCrash(Thread thread, Throwable ex) {
        Logger.debug(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})
        );
        reportException(ex);
    }

    /**
     * With no application context nothing is built or saved and only a fatal log is written. A
     * null from buildReport also ends the call without writing a file.
     */
    public void reportException(Throwable ex) {
        Context context = JConstants
                .getAppContext(null);

        if (context != null) {
            // Every Throwable is swallowed here because this runs inside the uncaught-exception
            // handler, where a second exception would prevent the chained default handler from
            // running.
            try {
                JSONObject report = buildReport(context, ex);
                if (report == null) {
                    return;
                }

                Logger.debug(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + report.toString());
                // The file is saved before sendReport is called, so the report is already on disk
                // when sendReport returns early for an unregistered device or cannot schedule the
                // task.
                crashFilePath = buildFilePath();
                saveReport(context, report, crashFilePath);

                // 即时发送
                sendReport(context, report, crashFilePath);
            } catch (Throwable throwable) {
            }
        } else {
            Logger.fatal(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
            );
        }
    }

    /**
     * The report has the same shape as a crash report: sdk info built with false rather than true,
     * and a one-element list holding a typed message plus the session JSON.
     */
    public void reportSession(final Context context) {
        Logger.debug(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})
        );
        // Runs on the caller's thread before the task is queued, so the session the task reads has
        // already been started.
        reporter.startSession();
        ThreadPoolManager.execute(StringDecoder.decode(new byte[]{}, new byte[]{}), new SafeRunnable() {
            @Override
            public void doWork() {
                try {
                    SessionInfo sessionInfo = reporter.getSessionInfo();
                    JSONObject sessionReport = new JSONObject();
                    sessionReport.put(
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            ExceptionReportBuilder.buildSdkInfo(false)
                    );
                    JSONArray list = new JSONArray();
                    JSONObject logInfo = new JSONObject();
                    logInfo.put(
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            ExceptionReportBuilder
                                    .wrapMessage(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    );
                    logInfo.put(
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            ExceptionReportBuilder.buildSessionJson(context, sessionInfo)
                    );
                    list.put(logInfo);
                    sessionReport.put(
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            list
                    );
                    sessionReport.put(
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{})
                    );
                    Logger.debug(
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + sessionReport.toString());
                    // Overwrites the crashFilePath shared with the crash path, because this runs
                    // on a pool thread.
                    crashFilePath = buildFilePath();
                    saveReport(context, sessionReport, crashFilePath);
                    sendReport(context, sessionReport, crashFilePath);
                } catch (Throwable throwable) {
                }
            }
        });
    }

    /**
     * Returns silently when the device is not registered, leaving any saved file in place. A
     * failure to schedule the send task is logged, not rethrown.
     */
    public void sendReport(final Context context, final JSONObject report, final String filePath) {
        if (context == null) {
            Logger.warn(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
            );
            return;
        }

        if (!TimeOffset.isRegistered(context)) {
            return;
        }

        try {
            ThreadPoolManager.execute(
                    StringDecoder.decode(new byte[]{}, new byte[]{}), new SendReportTask(this, context, report, filePath)
            );
        } catch (Throwable e) {
            Logger.fatal(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e
            );
        }
    }

    /**
     * Rereads every matching report file from one directory under the files dir and passes each to
     * sendReport; the task is queued with an extra argument of 10 * 1000.
     */
    public void resendAllReports(final Context context) {
        ThreadPoolManager.execute(StringDecoder.decode(new byte[]{}, new byte[]{}), new SafeRunnable() {
            @Override
            public void doWork() {
                File dir = new File(
                        context.getFilesDir().getAbsolutePath()
                                + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{})
                );
                // The scan is skipped entirely unless the path is an existing directory that can
                // be both read and written.
                if (dir.exists() && dir.isDirectory() && dir.canWrite() && dir.canRead()) {
                    File[] files = dir.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            return filename.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                    });

                    for (File file : files) {
                        // The path is rebuilt relative to the files directory, because loadReport
                        // and sendReport resolve paths through FileUtils.getFileInFilesDir rather
                        // than taking absolute paths.
                        String filePath =
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + File.separator
                                        + file.getName();

                        // A file that is empty or not valid JSON yields null and is skipped
                        // without being deleted.
                        JSONObject report = loadReport(context, filePath);
                        if (report != null) {
                            sendReport(context, report, filePath);
                        }
                    }
                }
            }
        }, 10 * 1000);
    }

    /**
     * Writes nothing for a null report, for an empty serialized text, or when FileUtils cannot
     * resolve the file.
     */
    private void saveReport(Context context, JSONObject report, String filePath) {
        String text = null;
        if (report != null) {
            text = report.toString();
        }

        if (!TextUtils.isEmpty(text)) {
            File file = FileUtils.getFileInFilesDir(context, filePath);
            if (file != null) {
                FileUtils.writeEncoded(file, text);
            }
        }
    }

    /**
     * Never throws for bad content: empty text and a JSONException both produce null, so callers
     * need only a null check.
     */
    public static JSONObject loadReport(Context context, String filePath) {
        String text = FileUtils.readFileText(FileUtils.getFileInFilesDir(context, filePath));
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        JSONObject report = null;
        try {
            report = new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }

        return report;
    }

    /**
     * Builds the top-level object from a decoded key/value pair, sdk info built with true, and a
     * two-entry list: the error report first, then the current session.
     */
    private JSONObject buildReport(Context context, Throwable ex) {
        try {
            JSONObject crashInfo = new JSONObject();
            JSONObject logInfo = null;
            crashInfo.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
            );
            // 异常信息
            JSONArray list = new JSONArray();
            logInfo = new JSONObject();
            JSONObject report = ExceptionReportBuilder.buildErrorReport(context, ex);
            // A null or empty error report makes the whole report null, so reportException saves
            // and sends nothing for it.
            if (report == null || report.length() == 0) {
                return null;
            }

            logInfo.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    ExceptionReportBuilder
                            .wrapMessage(StringDecoder.decode(new byte[]{}, new byte[]{}))
            );
            logInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), report);
            list.put(logInfo);

            crashInfo.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    ExceptionReportBuilder.buildSdkInfo(true)
            );
            // session信息
            logInfo = new JSONObject();
            SessionInfo sessionInfo = reporter.getSessionInfo();
            // Marks the session as CRASH before it is serialized, so the session entry in this
            // report already reflects the crash.
            sessionInfo.update(SessionInfo.ReportType.CRASH, "", true);
            logInfo.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    ExceptionReportBuilder
                            .wrapMessage(StringDecoder.decode(new byte[]{}, new byte[]{}))
            );
            logInfo.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    ExceptionReportBuilder.buildSessionJson(context, sessionInfo)
            );
            list.put(logInfo);

            crashInfo.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    list
            );
            return crashInfo;
        } catch (Throwable ignored) {
            // Any failure while building is logged with its message and produces null rather than
            // a partial report.
            Logger.fatal(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + ignored.getMessage()
            );
        }

        return null;
    }

    /**
     * Resolves the path through the files directory, as loadReport and saveReport do; a null
     * context only produces a warning.
     */
    public static void deleteReportFile(Context context, String filePath) {
        if (context == null) {
            Logger.warn(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
            );
            return;
        }
        File file = FileUtils.getFileInFilesDir(context, filePath);
        FileUtils.deleteFile(file);
    }

    /**
     * Joins a directory name, the formatted current date and a suffix. Two reports built while
     * formatCurrentDate returns the same string get the same path, and the later save overwrites
     * the earlier file.
     */
    private String buildFilePath() {
        String dir = StringDecoder.decode(new byte[]{}, new byte[]{});
        String time = DateUtils.formatCurrentDate();
        String suffix = StringDecoder.decode(new byte[]{}, new byte[]{});
        return dir + File.separator + time + suffix;
    }
}
