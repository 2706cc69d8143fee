/*
 * Detects application-not-responding events, gathers trace and sampling data for each one, and
 * hands a report to CrashCore and LogSender. refresh and applyWatchState choose how to watch.
 * Above API 19 that is a SampleMonitor thread with a NativeAnrCallback listener plus a
 * TracesObserver on tracesDir; otherwise it is a LegacyObserver whose events run processTraces on
 * the scheduler. Both routes end in handleTrace, which copies the trace into tracesDir, adds
 * monitor checkpoints, builds a SyncTask with toReportItem and sends it. The dumping flag lets one
 * dump run at a time and is released in handleTrace's finally block, while lastAnrTime drops
 * events within 10 seconds of the last accepted one.
 */
package renromex.dridpatar.rtle.ipRdpl.lannoTec.logparse;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.FileObserver;
import android.os.Looper;
import android.text.TextUtils;

import renromex.dridpatar.rtle.dR.AppUtils;
import sdk.monitor.core.util.DebugLog;
import sdk.monitor.core.util.FileHelper;
import sdk.monitor.core.util.ProcessInfoReader;
import renromex.dridpatar.rtle.dR.RecordStore;
import sdk.monitor.core.util.RuntimeInfo;
import sdk.monitor.core.util.SampleMonitor;
import renromex.dridpatar.rtle.dR.TaskScheduler;
import sdk.client.core.internal.sync.CrashCore;
import sdk.monitor.core.module.crash.LogSender;
import sdk.client.core.internal.sync.SyncTask;
import renromex.dridpatar.rtle.ipRdpl.poo.device.DeviceInfo;
import sdk.monitor.core.module.info.device.PackageUtils;
import renromex.dridpatar.rtle.ipRdpl.poo.device.SessionTracker;
import app.sdk.core.feature.config.session.SessionManager;
import renromex.dridpatar.rtle.InitOptions;
import tll.rtle.rtle.support.StringDecoder;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ANR日志收集模块
 */
public final class AnrWatcher {
    /**
     * Shared instance, created lazily by getInstance.
     */
    public static AnrWatcher instance;
    /**
     * Sampling thread started by startTracesWatch and cleared by stopTracesWatch. Every read and
     * write of this field happens inside lock, because handleTrace runs on other threads.
     */
    public SampleMonitor monitor;
    /**
     * Incremented each time a new monitor thread is named, so each restarted thread gets a
     * distinct name suffix.
     */
    public int threadCounter;
    /**
     * Non-null exactly while watching, since isWatching reads only this field. The start methods
     * reset it to null when startWatching fails, and the stop methods null it after a successful
     * stop.
     */
    public FileObserver observer;
    /**
     * Works as a try-lock around one dump. processTraces or NativeAnrCallback claims it with
     * setDumping(true), TracesObserver acts only while it is set, and handleTrace releases it in
     * its finally block.
     */
    public final AtomicBoolean dumping = new AtomicBoolean(false);
    public final Object lock = new Object();
    /**
     * Flag requested through refresh; the actual watch state also depends on the session upload
     * setting.
     */
    public boolean enabled = true;
    /**
     * Time of the last accepted ANR, written only by isTooSoon. Starting at 0 lets a current epoch
     * timestamp pass the first check.
     */
    public long lastAnrTime = 0L;
    public final Context context;
    public final ActivityManager activityManager;
    /**
     * Absolute path of the app-private directory that receives trace copies. TracesObserver
     * watches it and cleanupLogs prunes it.
     */
    public String tracesDir;
    public final SessionTracker config;
    public final TaskScheduler scheduler;
    public final LogSender sender;

    /**
     * Creates the shared instance on the first call; later calls return that instance without
     * using their arguments.
     */
    public static AnrWatcher getInstance(Context context, SessionManager sessionManager, SessionTracker tracker, TaskScheduler scheduler, RecordStore recordStore, LogSender logSender, InitOptions settings) {
        if (instance == null) {
            instance = new AnrWatcher(context, sessionManager, tracker, scheduler, logSender);
        }
        return instance;
    }

    /**
     * Keeps the application context from AppUtils, looks up the activity manager service, and
     * opens (creating if needed) a private directory whose absolute path becomes tracesDir.
     */
    public AnrWatcher(Context context, SessionManager sessionManager, SessionTracker tracker, TaskScheduler scheduler, LogSender logSender) {
        this.context = AppUtils.getAppContext(context);
        this.activityManager = (ActivityManager)this.context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        File dir = context.getDir(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        this.tracesDir = dir.getAbsolutePath();
        this.config = tracker;
        this.scheduler = scheduler;
        this.sender = logSender;
    }

    /**
     * These static accessors let the observer and callback classes in this package reach instance
     * state.
     */
    public static ActivityManager getActivityManager(AnrWatcher watcher) {
        return watcher.activityManager;
    }

    public static String getTracesDir(AnrWatcher watcher) {
        return watcher.tracesDir;
    }

    public static TaskScheduler getDispatcher(AnrWatcher watcher) {
        return watcher.scheduler;
    }

    public static boolean shouldSkip(AnrWatcher watcher, long time) {
        return watcher.isTooSoon(time);
    }

    /**
     * Goes straight to handleTrace without isTooSoon, because the caller's route has already made
     * that check.
     */
    public static void recordAnr(AnrWatcher watcher, long time, String path) {
        watcher.handleTrace(time, path);
    }

    /**
     * Legacy entry point, run on the scheduler by LegacyObserver. It proceeds only if it wins the
     * dumping flag, so a dump already under way makes this call do nothing. The event time is
     * parsed from the trace file, the current time replaces it when parsing gives nothing, and
     * isTooSoon filters repeats before handleTrace runs.
     */
    public static void processTraces(AnrWatcher watcher, String path) {
        if (watcher.setDumping(true)) {
            try {
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                long time = -1L;
                TraceParser.TraceInfo info = TraceParser.parseFile(path, false);
                if (info != null) {
                    time = info.time;
                }
                // A value of -1 covers both a null parse result and a parsed time of -1.
                if (time == -1L) {
                    DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    time = System.currentTimeMillis();
                }
                if (watcher.isTooSoon(time)) {
                    return;
                }
                watcher.handleTrace(time, path);
            } catch (Throwable t) {
                if (!DebugLog.logThrowableWarning(t)) {
                    t.printStackTrace();
                }
                DebugLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), t.getClass().toString());
            }
        }
    }

    /**
     * Deletes expired files from tracesDir for four name-pattern pairs, all against one cutoff.
     * Example: retentionOffset 1000, current time 50000 and base time 20000 give expireTime 31000.
     */
    public static void cleanupLogs(AnrWatcher watcher) {
        long expireTime = CrashCore.retentionOffset + System.currentTimeMillis() - AppUtils.getBaseTime();
        FileHelper.removeExpired(watcher.tracesDir,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}), expireTime);
        FileHelper.removeExpired(watcher.tracesDir,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}), expireTime);
        FileHelper.removeExpired(watcher.tracesDir,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}), expireTime);
        FileHelper.removeExpired(watcher.tracesDir,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}), expireTime);
    }

    /**
     * Renders monitor checkpoints as text relative to the ANR time. A null or empty list returns a
     * fixed decoded string instead.
     */
    public static String formatRecords(List<Checkpoint> records, long anrTime) {
        if (records != null && !records.isEmpty()) {
            StringBuilder builder = new StringBuilder(4096);
            builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            for (int i = 0; i < records.size(); i++) {
                Checkpoint record = records.get(i);
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.append(record.getTitle());
                builder.append("\n");
                // A negative or zero offset picks the first label and a positive one picks the
                // second; only the magnitude is printed. Example: a checkpoint at 9000 with
                // anrTime 10000 gives offset -1000, the first label, and 1000.
                long offset = record.getTime() - anrTime;
                String direction = offset <= 0L
                        ? StringDecoder.decode(new byte[]{}, new byte[]{})
                        : StringDecoder.decode(new byte[]{}, new byte[]{});
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.append(direction);
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.append(Math.abs(offset));
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.append(record.getContent());
                builder.append("\n");
                // 内容过大时停止追加
                if (builder.length() << 1 >= 101376) {
                    break;
                }
            }
            return builder.append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString();
        }
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Extracts one process's thread sections from a system trace and writes them to outputPath.
     * Each map value needs at least three entries and is printed in the order [2], [0], [1]. One
     * key is written first as a header and skipped in the loop, so it appears once. On a null
     * parse or an empty map it logs and returns false; otherwise it returns the write result,
     * using twice the char count as the size limit.
     */
    public static boolean writeTrace(String tracePath, String outputPath, String processName) {
        TraceParser.TraceInfo info = TraceParser.parseProcess(processName, tracePath, true);
        if (info != null) {
            Map<String, String[]> threads = info.threads;
            if (threads != null && !threads.isEmpty()) {
                StringBuilder builder = new StringBuilder(1024);
                String[] headerEntry = info.threads.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (headerEntry != null && headerEntry.length >= 3) {
                    builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    builder.append(headerEntry[2]);
                    builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    builder.append(headerEntry[0]);
                    builder.append("\n");
                    builder.append(headerEntry[1]);
                    builder.append("\n\n");
                }
                for (Map.Entry<String, String[]> entry : info.threads.entrySet()) {
                    if (!entry.getKey().equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            && entry.getValue() != null && entry.getValue().length >= 3) {
                        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        builder.append(entry.getKey());
                        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        builder.append(entry.getValue()[2]);
                        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        builder.append(entry.getValue()[0]);
                        builder.append("\n");
                        builder.append(entry.getValue()[1]);
                        builder.append("\n\n");
                    }
                }
                return FileHelper.writeText(outputPath, builder.toString(), builder.length() * 2);
            }
        }
        DebugLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), processName);
        return false;
    }

    /**
     * Combines the requested flag with the session's uploadEnabled setting, when a SessionManager
     * exists. It switches watching only when that result differs from isWatching, so repeated
     * calls with the same value change nothing.
     */
    public final void refresh(boolean uploadEnabled) {
        this.setEnabled(uploadEnabled);
        boolean realState = isEnabled();
        SessionManager instance = SessionManager.peekInstance();
        if (instance != null) {
            realState = realState && instance.getSettings().uploadEnabled;
        }
        if (realState != isWatching()) {
            DebugLog.logInfoMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), realState);
            this.applyWatchState(realState);
        }
    }

    /**
     * Synchronized on this, like the watch methods, so the flag and the observer change under the
     * same monitor.
     */
    public final synchronized void setEnabled(boolean uploadEnabled) {
        if (this.enabled != uploadEnabled) {
            DebugLog.logInfoMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), uploadEnabled);
            this.enabled = uploadEnabled;
        }
    }

    public final synchronized boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Each start and stop method checks isWatching first, so asking for the current state only
     * logs a warning.
     */
    public final synchronized void applyWatchState(boolean uploadEnabled) {
        // API 19 及以下使用旧观察者
        if (Build.VERSION.SDK_INT > 19) {
            if (uploadEnabled) {
                this.startTracesWatch();
            }
            else {
                this.stopTracesWatch();
            }
        }
        else if (uploadEnabled) {
            this.startLegacyWatch();
        }
        else {
            this.stopLegacyWatch();
        }
    }

    /**
     * Watches a fixed decoded path with mask 8, FileObserver.CLOSE_WRITE. On success it schedules
     * cleanupLogs on the scheduler thread. On failure it clears observer, so isWatching stays
     * false and a later call can retry.
     */
    public final synchronized void startLegacyWatch() {
        if (this.isWatching()) {
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        this.observer = new LegacyObserver(this, StringDecoder.decode(new byte[]{}, new byte[]{}), 8);
        try {
            this.observer.startWatching();
            DebugLog.logInfoMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.scheduler.execute(new Runnable() {
                @Override
                public final void run() {
                    AnrWatcher.cleanupLogs(AnrWatcher.this);
                }
            });
        }
        catch (Throwable t) {
            this.observer = null;
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!DebugLog.logThrowableWarning(t)) {
                t.printStackTrace();
            }
        }
    }

    /**
     * If stopWatching throws, observer keeps its value and isWatching still reports true.
     */
    public final synchronized void stopLegacyWatch() {
        if (!this.isWatching()) {
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        try {
            this.observer.stopWatching();
            this.observer = null;
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        catch (Throwable t) {
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!DebugLog.logThrowableWarning(t)) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Requires a non-empty tracesDir. It starts a new SampleMonitor only when none exists or the
     * old thread has died, then watches tracesDir with a TracesObserver. As in startLegacyWatch, a
     * failed startWatching leaves observer null.
     */
    public final synchronized void startTracesWatch() {
        if (this.isWatching()) {
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        if (TextUtils.isEmpty(this.tracesDir)) {
            return;
        }
        synchronized (this.lock) {
            if (this.monitor == null || !this.monitor.isAlive()) {
                (this.monitor = new SampleMonitor()).setReportEnabled(this.config.getTrackingStart());
                this.monitor.setListener(new NativeAnrCallback(this));
                this.monitor.setName(new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(this.threadCounter++).toString());
                this.monitor.startMonitor();
            }
        }
        this.observer = new TracesObserver(this, this.tracesDir, 8);
        try {
            this.observer.startWatching();
            DebugLog.logInfoMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), this.tracesDir);
            this.scheduler.execute(new Runnable() {
                @Override
                public final void run() {
                    AnrWatcher.cleanupLogs(AnrWatcher.this);
                }
            });
        }
        catch (Throwable t) {
            this.observer = null;
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!DebugLog.logThrowableWarning(t)) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Stops and drops the monitor before the observer, inside lock, so handleTrace's monitor steps
     * find null and skip.
     */
    public final synchronized void stopTracesWatch() {
        if (!this.isWatching()) {
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        synchronized (this.lock) {
            if (this.monitor != null) {
                this.monitor.stopMonitor();
                this.monitor = null;
            }
        }
        DebugLog.logInfoMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            this.observer.stopWatching();
            this.observer = null;
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        catch (Throwable t) {
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!DebugLog.logThrowableWarning(t)) {
                t.printStackTrace();
            }
        }
    }

    /**
     * The observer alone defines the watch state; the monitor is not consulted.
     */
    public final synchronized boolean isWatching() {
        return this.observer != null;
    }

    /**
     * Only logs a warning; no field changes.
     */
    public final synchronized void resetState() {
        DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * compareAndSet from the opposite value succeeds only on a real transition. Example: with the
     * flag false, setDumping(true) returns true, and a second setDumping(true) returns false until
     * setDumping(false) runs.
     */
    public final boolean setDumping(boolean dumping) {
        boolean changed = this.dumping.compareAndSet(!dumping, dumping);
        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), dumping, changed);
        return changed;
    }

    public final boolean isDumping() {
        return this.dumping.get();
    }

    // 10 秒内重复的 ANR 不再处理
    public final boolean isTooSoon(long time) {
        // The gap is taken as an absolute value, so a time up to 10 s earlier also counts as a
        // repeat. An accepted time is stored, so each event should be checked only once. Example:
        // with lastAnrTime 1000000, time 1005000 gives a gap of 5000, returns true and keeps the
        // stored value; time 1012000 gives 12000, returns false and stores 1012000.
        if (Math.abs(time - this.lastAnrTime) < 10000L) {
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}), 10000);
            return true;
        }
        this.lastAnrTime = time;
        return false;
    }

    /**
     * Claims the dumping flag and returns true only if it was clear before.
     */
    public static boolean tryStartDump(final AnrWatcher anrWatcher, final boolean b) {
        return anrWatcher.setDumping(true);
    }

    /**
     * True when the name has both the decoded prefix and the decoded suffix. s must be non-null,
     * which TracesObserver checks before calling.
     */
    public static boolean isTracesName(final String s) {
        return s.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) && s.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Main reporting step, entered with the dumping flag held; the finally block releases it on
     * every path, including exceptions. n is the ANR time and s is the source trace path, which
     * may be empty or missing.
     */
    public final void handleTrace(final long n, final String s) {
        try {
            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), n);
            synchronized (this.lock) {
                if (this.monitor != null) {
                    DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    this.monitor.resumeMonitor();
                }
            }
            // The main thread's stack becomes the report message and the source of the headline
            // and digest in toReportItem.
            final String dumpThread = AppUtils.dumpThread(Looper.getMainLooper().getThread());
            final Map<String, String> buildFields = AppUtils.buildFields(this.config.isNetworkAllowed(), CrashCore.buildFlags, false);
            final Context context = this.context;
            boolean simPresent = false;
            // If either device check is true, findErrorState gets 0 as its second argument;
            // otherwise it gets 21000.
            if (DeviceInfo.hasTrIdentifier(context) || DeviceInfo.hasSimCard(context)) {
                simPresent = true;
            }
            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), simPresent);
            ActivityManager.ProcessErrorStateInfo respondingProcesses;
            if (simPresent) {
                respondingProcesses = ProcessInfoReader.findErrorState(this.activityManager, 0L);
            }
            else {
                respondingProcesses = ProcessInfoReader.findErrorState(this.activityManager, 21000L);
            }
            // With no error state nothing is reported, and the monitor is not set active again at
            // the end.
            if (respondingProcesses == null) {
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            else {
                final LogRecord logRecord = new LogRecord();
                // processId carries the ANR time, and toReportItem copies it into report.time.
                logRecord.processId = n;
                logRecord.processName = respondingProcesses != null ? respondingProcesses.processName
                        : PackageUtils.getProcessName(android.os.Process.myPid());
                String module = "";
                if (respondingProcesses != null) {
                    module = respondingProcesses.shortMsg;
                }
                logRecord.module = module;
                String longMessage = "";
                if (respondingProcesses != null) {
                    longMessage = respondingProcesses.longMsg;
                }
                logRecord.longMessage = longMessage;
                logRecord.attributes = buildFields;
                logRecord.message = dumpThread;
                // An empty stack dump is replaced by a decoded placeholder, so the message is not
                // empty.
                if (TextUtils.isEmpty(dumpThread)) {
                    logRecord.message = StringDecoder.decode(new byte[]{}, new byte[]{});
                }
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), logRecord.processId, logRecord.level, logRecord.processName, logRecord.message, logRecord.module, logRecord.longMessage, (logRecord.attributes == null) ? 0 : logRecord.attributes.size());
                DebugLog.logInfoMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), s);
                final boolean empty = TextUtils.isEmpty(s);
                Boolean b = true;
                // A copy named from n is made in tracesDir only when the source file exists;
                // otherwise level stays unset and the report has no trace path.
                if (!empty && new File(s).exists()) {
                    final File file = new File(this.tracesDir, new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(n).append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString());
                    DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Paths with the decoded prefix are parsed by writeTrace and filtered to this
                    // process. Other files are moved whole with renameTo, whose result is only
                    // logged.
                    if (s.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        final boolean writeTrace = writeTrace(s, file.getAbsolutePath(), logRecord.processName);
                        final String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
                        if (!writeTrace) {
                            b = false;
                        }
                        DebugLog.logInfoMessage(decode, b);
                    }
                    else {
                        final boolean renameTo = new File(s).renameTo(file);
                        DebugLog.logInfoMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), renameTo);
                    }
                    // Monitor checkpoints are read inside lock, formatted against n, and written
                    // to the same trace file with a limit of Integer.MAX_VALUE.
                    List<Checkpoint> samples = null;
                    synchronized (this.lock) {
                        if (this.monitor != null) {
                            samples = this.monitor.getSamples();
                        }
                    }
                    if (samples != null) {
                        final String records = formatRecords(samples, n);
                        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        FileHelper.writeFile(file, records, 2147483647L, true);
                    }
                    // level holds the trace file path, which toReportItem copies into tracePath.
                    logRecord.level = file.getAbsolutePath();
                }
                else {
                    DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                // The item goes to CrashCore first. LogSender then logs it, calls sendSingle with
                // 3000 only when wasSent reports the item unsent, and finally calls maybeNotify.
                final SyncTask reportItem = this.toReportItem(logRecord);
                if (reportItem == null) {
                    DebugLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                else {
                    CrashCore.getInstance().addCallback(reportItem);
                    if (reportItem.sequence >= 0L) {
                        DebugLog.logInfoMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                    else {
                        DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                    LogSender.sendRecord(StringDecoder.decode(new byte[]{}, new byte[]{}), AppUtils.formatTimestamp(n), logRecord.processName, StringDecoder.decode(new byte[]{}, new byte[]{}), logRecord.message, reportItem);
                    if (!this.sender.wasSent(reportItem)) {
                        this.sender.sendSingle(reportItem, 3000L, true);
                    }
                    this.sender.maybeNotify(reportItem);
                }
                // Sets the monitor active again after the report has been handed over.
                synchronized (this.lock) {
                    if (this.monitor != null) {
                        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        this.monitor.setActive(true);
                    }
                }
            }
        }
        catch (Throwable t) {
            DebugLog.logThrowableError(t);
        }
        finally {
            this.setDumping(false);
        }
    }

    /**
     * Copies device figures, tracker session data and the record's fields into a new SyncTask. An
     * exception stops the filling and is logged, and the partly filled item is still returned.
     */
    public final SyncTask toReportItem(LogRecord record) {
        SyncTask report = new SyncTask();
        try {
            report.totalMemory = DeviceInfo.getTotalMemory();
            report.totalStorage = DeviceInfo.getTotalStorage();
            report.totalSdCard = DeviceInfo.getTotalSdCard();
            report.productId = config.getProductId();
            report.channel = config.getChannel();
            report.versionName = config.getVersionName();
            report.freeMemory = DeviceInfo.getFreeMemory();
            report.freeStorage = DeviceInfo.getFreeStorage();
            report.freeSdCard = DeviceInfo.getFreeSdCard();
            // Thread stacks here and sender extras below are added only when
            // DeviceInfo.isRestricted is false.
            if (!DeviceInfo.isRestricted()) {
                report.threadStacks = AppUtils.getAllStacks(CrashCore.stackLimit, null);
            }
            report.type = 3;
            report.userId = config.getUserId();
            report.deviceId = config.deviceId;
            report.sessionId = config.getSessionId();
            report.launchId = config.getLaunchId();
            report.kind = StringDecoder.decode(new byte[]{}, new byte[]{});
            report.shortMessage = record.module;
            report.stack = record.message;
            (report.extras = new HashMap<>())
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.longMessage);
            // Example: stack "main\nat a" gives index 4 and headline "main". A null stack, a stack
            // with no newline, or one starting with a newline gets the decoded fallback.
            int index = -1;
            if (report.stack != null) {
                index = report.stack.indexOf("\n");
            }
            // 取堆栈第一行作为摘要
            report.headline = index > 0 ? report.stack.substring(0, index)
                    : StringDecoder.decode(new byte[]{}, new byte[]{});
            report.time = record.processId;
            if (report.stack != null) {
                // The digest is taken over the stack's bytes in the platform default charset.
                report.stackDigest = AppUtils.digest(report.stack.getBytes());
            }
            report.attributes = record.attributes;
            report.processName = record.processName;
            report.threadLabel = StringDecoder.decode(new byte[]{}, new byte[]{});
            report.appState = config.getAppState();
            report.userData = config.getUserData();
            report.sdkData = config.getSdkData();
            report.tracePath = record.level;
            report.appPackage = config.appPackage;
            report.appVersion = config.appVersion;
            report.buildNumber = config.getBuildNumber();
            if (!DeviceInfo.isRestricted()) {
                sender.attachExtras(report);
            }
            report.runningTime = config.getRunningTime();
            report.lastPage = config.getLastPage();
            report.sceneTag = config.getSceneTag();
            report.pageHistory = config.getPageHistory();
            report.runtimeInfo = RuntimeInfo.collect();
        } catch (Throwable t) {
            if (!DebugLog.logThrowableWarning(t)) {
                t.printStackTrace();
            }
        }
        return report;
    }
}
