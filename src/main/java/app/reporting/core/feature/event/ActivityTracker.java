/*
 * Tracks app sessions by listening to activity lifecycle callbacks and turning long resume gaps
 * into session-end events, which go through a shared EventUploader. init builds the uploader from
 * SessionTracker's enabled flag, then calls startTracking at once or after the options' timeout.
 * startTracking may decline to start when a matching start record at or after the cutoff already
 * exists; otherwise it registers the callbacks, records a type-1 event and schedules uploads. All
 * state is static: timestamps written by startTracking and by pause callbacks are read on later
 * resumes, and applyConfig can replace the timeout and interval defaults. init must run before the
 * callbacks or startTracking, since both call tracker directly.
 */
package app.reporting.core.feature.event;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import renromex.dridpatar.rtle.InitOptions;
import app.analytics.sdk.util.AppLogger;
import renromex.dridpatar.rtle.dR.AppUtils;
import renromex.dridpatar.rtle.dR.TaskScheduler;
import renromex.dridpatar.rtle.ipRdpl.poo.device.SessionTracker;
import app.analytics.sdk.tracking.data.config.TrackingConfig;
import tll.rtle.rtle.support.StringDecoder;

import java.util.List;

public class ActivityTracker {
    /**
     * Created once in startTracking and reused, so every registration passes the same instance.
     */
    public static Application.ActivityLifecycleCallbacks activityCallbacks;
    /**
     * Shared uploader assigned only in init; event recording and scheduled tasks all go through
     * it.
     */
    public static EventUploader tracker;
    /**
     * Wall-clock millis when a background report was last scheduled; onActivityResumed compares it
     * with backgroundInterval to throttle scheduling.
     */
    public static long lastReportTime;
    /**
     * Set in startTracking when enabled; resumes subtract it to get timeSinceStart.
     */
    public static long lastStartTime;
    public static long getLastStartTime() {
        return lastStartTime;
    }
    /**
     * Updated on every matched pause; the next resume measures its gap from here to decide whether
     * the session timed out.
     */
    public static long lastPauseTime;
    public static boolean enabled;
    /**
     * Counts timed-out sessions; together with reportInterval it decides which session ends carry
     * the enabled flag.
     */
    public static int launchCount;
    public static long getLastPauseTime() {
        return lastPauseTime;
    }
    /**
     * Default 30000 ms; a positive config timeout replaces it.
     */
    public static long sessionTimeout;
    /**
     * Default 300000 ms: the minimum gap between background report schedulings, and also the delay
     * before the scheduled ReportTask runs.
     */
    public static long backgroundInterval;
    /**
     * When positive it takes precedence over sessionTimeout in the resume check.
     */
    public static long sessionTimeoutOverride;
    /**
     * Default 10: every tenth timed-out session records its end event with the enabled flag
     * instead of false.
     */
    public static int reportInterval;
    /**
     * Optional activity class from InitOptions; when set, the create, pause, resume and destroy
     * callbacks ignore every other activity.
     */
    public static Class<?> targetClass;
    /**
     * Makes init run its setup once; later calls return immediately.
     */
    public static boolean initialized;
    static {
        sessionTimeout = 30000L;
        backgroundInterval = 5 * 60 * 1000L;
        initialized = false;
        enabled = true;
        reportInterval = 10;
    }
    public static Class<?> getTargetClass() {
        return targetClass;
    }
    /**
     * Builds one activity-log line: timestamp, event and status separated by two spaces, ending
     * with a newline.
     */
    public static String formatActivityEntry(String lifecycleEvent,
        String displayStatus) {
        String timestamp = AppUtils.getCurrentTimestamp();
        String separator = "  ";
        return timestamp + separator + lifecycleEvent + separator +
            displayStatus + "\n";
    }
    /**
     * Lifecycle listener that feeds SessionTracker's activity log and decides session boundaries
     * on resume.
     */
    public static final class ActivityCallbacks
        implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity,
            Bundle savedInstanceState) {
            String className = activity.getClass().getName();
            Class<?> filter = getTargetClass();
            // When a target class is configured, only an exact class-name match passes.
            if (filter != null && !filter.getName().equals(className)) {
                return;
            }
            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), className);
            SessionTracker tracker = SessionTracker.getExistingInstance();
            if (tracker != null) {
                tracker.activityLog.add(formatActivityEntry(className,
                    StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
        }
        @Override
        public void onActivityPaused(Activity activity) {
            String className = activity.getClass().getName();
            Class<?> filter = getTargetClass();
            if (filter != null && !filter.getName().equals(className)) {
                return;
            }
            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), className);
            SessionTracker tracker = SessionTracker.getExistingInstance();
            if (tracker == null) {
                return;
            }
            tracker.activityLog.add(formatActivityEntry(className,
                StringDecoder.decode(new byte[]{}, new byte[]{})));
            // The pause time goes both onto the tracker and into the static lastPauseTime, which
            // the next resume compares against.
            long now = System.currentTimeMillis();
            tracker.pauseTime = now;
            tracker.foregroundDuration = now - tracker.resumeTime;
            setLastPauseTime(now);
            // A clock set back can make now earlier than resumeTime; negative durations are
            // clamped to 0.
            if (tracker.foregroundDuration < 0L) {
                tracker.foregroundDuration = 0L;
            }
            tracker.activityState =
                StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        @Override
        public void onActivityResumed(Activity activity) {
            String className = activity.getClass().getName();
            Class<?> filter = getTargetClass();
            if (filter != null && !filter.getName().equals(className)) {
                return;
            }
            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), className);
            SessionTracker tracker = SessionTracker.getExistingInstance();
            if (tracker == null) {
                return;
            }
            tracker.activityLog.add(formatActivityEntry(className,
                StringDecoder.decode(new byte[]{}, new byte[]{})));
            tracker.activityState = className;
            tracker.resumeTime = System.currentTimeMillis();
            tracker.timeSinceStart = tracker.resumeTime - getLastStartTime();
            // Before any pause lastPauseTime is 0, so the gap equals the current epoch millis and
            // exceeds any realistic threshold.
            long timeSinceLastPause = tracker.resumeTime - getLastPauseTime();
            // Example: with override 0 the threshold is 30000, so resuming 45000 ms after a pause
            // ends the session.
            long threshold = getSessionTimeoutOverride() > 0L ?
                getSessionTimeoutOverride() : getSessionTimeout();
            // 距上次暂停超过超时阈值时结束当前会话
            if (timeSinceLastPause > threshold) {
                tracker.endSession();
                incrementLaunchCount();
                AppLogger.logInfoMessage(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    timeSinceLastPause / 1000L,
                    getSessionTimeout() / 1000L);
                // launchCount is read after the increment. Example: interval 10 and count 20
                // records with isEnabled(); count 21 records false and may schedule a background
                // report.
                if (getLaunchCount() % getReportInterval() == 0) {
                    ActivityTracker.tracker.recordEvent(4,
                        ActivityTracker.isEnabled(), 0L);
                } else {
                    ActivityTracker.tracker.recordEvent(4, false, 0L);
                    long now = System.currentTimeMillis();
                    // At most one ReportTask per backgroundInterval: with 300000, a second timeout
                    // two minutes later schedules nothing.
                    if (now - getLastReportTime() > getBackgroundInterval()) {
                        setLastReportTime(now);
                        AppLogger.logInfoMessage(
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (ActivityTracker.isEnabled()) {
                            // ReportTask is an inner class of the uploader, so it is created
                            // through tracker.new.
                            TaskScheduler.getInstance().schedule(
                                ActivityTracker.tracker.new ReportTask(null, true),
                                getBackgroundInterval());
                        }
                    }
                }
            }
        }
        @Override
        public void onActivitySaveInstanceState(Activity activity,
            Bundle outState) {
        }
        /**
         * Started and stopped apply to every activity, ignoring targetClass, and key visibility by
         * hashCode: true on start, false on stop.
         */
        @Override
        public void onActivityStarted(Activity activity) {
            String className = activity.getClass().getName();
            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), className);
            SessionTracker.getExistingInstance()
                .setActivityState(activity.hashCode(), true);
        }
        @Override
        public void onActivityStopped(Activity activity) {
            String className = activity.getClass().getName();
            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), className);
            SessionTracker.getExistingInstance()
                .setActivityState(activity.hashCode(), false);
        }
        @Override
        public void onActivityDestroyed(Activity activity) {
            String className = activity.getClass().getName();
            Class<?> filter = getTargetClass();
            if (filter != null && !filter.getName().equals(className)) {
                return;
            }
            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), className);
            SessionTracker tracker = SessionTracker.getExistingInstance();
            if (tracker != null) {
                tracker.activityLog.add(formatActivityEntry(className,
                    StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
        }
    }
    public static int getLaunchCount() {
        return launchCount;
    }
    public static int incrementLaunchCount() {
        // Post-increment returns the count before adding one; the caller ignores the return value.
        return launchCount++;
    }
    public static boolean isEnabled() {
        return enabled;
    }
    public static long getLastReportTime() {
        return lastReportTime;
    }
    public static long setLastReportTime(long value) {
        lastReportTime = value;
        return lastReportTime;
    }
    public static int getReportInterval() {
        return reportInterval;
    }
    public static long getSessionTimeout() {
        return sessionTimeout;
    }
    public static long getBackgroundInterval() {
        return backgroundInterval;
    }
    public static long getSessionTimeoutOverride() {
        return sessionTimeoutOverride;
    }
    /**
     * Queues a flush of pending events unless cloudOverrideLocal is set, then copies only positive
     * config values. Zero or negative fields keep the current values, and a null config does
     * nothing beyond the flush.
     */
    public static void applyConfig(TrackingConfig config,
        boolean cloudOverrideLocal) {
        EventUploader t = tracker;
        if (t != null) {
            boolean skipFlush = false;
            if (cloudOverrideLocal) {
                skipFlush = true;
            }
            if (!skipFlush) {
                TaskScheduler scheduler = TaskScheduler.getInstance();
                if (scheduler != null) {
                    scheduler.execute(new FlushTask(t));
                }
            }
        }
        TrackingConfig c = config;
        if (c == null) {
            return;
        }
        long timeout = c.timeoutMillis;
        if (timeout > 0) {
            sessionTimeout = timeout;
        }
        int interval = c.reportInterval;
        if (interval > 0) {
            reportInterval = interval;
        }
        long bgInterval = c.backgroundInterval;
        if (bgInterval > 0) {
            backgroundInterval = bgInterval;
        }
    }
    public static long setLastPauseTime(long value) {
        lastPauseTime = value;
        return lastPauseTime;
    }
    public static void startReporting(Context context, InitOptions args) {
        startTracking(context, args);
    }
    /**
     * newSession comes from isTrackingEnabled and autoTrack from isSyncEnabled; with null args
     * there is no duplicate check and the callbacks are registered.
     */
    public static void startTracking(Context context, InitOptions args) {
        boolean newSession = false;
        boolean autoTrack = true;
        if (args != null) {
            newSession = args.isTrackingEnabled();
            autoTrack = args.isSyncEnabled();
        }
        // If start proceeds, this branch turns off callback registration for the rest of the call.
        if (newSession) {
            SessionTracker tracker = SessionTracker.getInstance(context);
            String key = tracker.storageKey;
            List<EventRecord> events = ActivityTracker.tracker.loadRecords(key);
            boolean canStart = true;
            // 已有不早于截止时间的同设备记录时不再启动
            if (events != null) {
                for (int i = 0; i < events.size(); i++) {
                    EventRecord evt = events.get(i);
                    // Only type-1 records from this install count, the same type recorded further
                    // down.
                    if (evt.installId.equals(tracker.installId) &&
                        evt.type == 1) {
                        long cutoff = AppUtils.getCutoffTime();
                        // A non-positive cutoff stops the scan and lets start proceed.
                        if (cutoff <= 0L) {
                            break;
                        }
                        if (evt.timestamp >= cutoff) {
                            // A matching record with no duration yet also queues a flush of the
                            // uploader before start is declined.
                            if (evt.duration <= 0L) {
                                EventUploader uploader = ActivityTracker.tracker;
                                TaskScheduler scheduler = TaskScheduler.getInstance();
                                if (scheduler != null) {
                                    scheduler.execute(new FlushTask(uploader));
                                }
                            }
                            canStart = false;
                            break;
                        }
                    }
                }
            }
            if (!canStart) {
                return;
            }
            autoTrack = false;
        }
        SessionTracker tracker = SessionTracker.getExistingInstance();
        if (tracker != null) {
            // Marks key 0 as visible when the process is already in the foreground at start.
            if (isAppInForeground(context)) {
                tracker.setActivityState(0, true);
            }
        }
        if (autoTrack) {
            // API 14 is the first level with registerActivityLifecycleCallbacks.
            if (Build.VERSION.SDK_INT >= 14) {
                Application app = null;
                if (context.getApplicationContext() instanceof Application) {
                    app = (Application) context.getApplicationContext();
                }
                if (app != null) {
                    try {
                        if (activityCallbacks == null) {
                            activityCallbacks =
                                new ActivityCallbacks();
                        }
                        // Runs on every call where autoTrack holds; the cached instance is reused
                        // each time.
                        app.registerActivityLifecycleCallbacks(
                            activityCallbacks);
                    } catch (Exception e) {
                        if (!AppLogger.logThrowableWarning(e)) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        if (enabled) {
            lastStartTime = System.currentTimeMillis();
            // Type 1 is the kind the duplicate check above looks for.
            ActivityTracker.tracker.recordEvent(1, false, 0L);
            AppLogger.logInfoMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
            ActivityTracker.tracker.startUploadTimer();
            // 6 hours is 21600000 ms, passed both as the task's period argument and as the initial
            // delay.
            TaskScheduler.getInstance().schedule(
                ActivityTracker.tracker.new PeriodicUploadTask(
                    6 * 60 * 60 * 1000L),
                6 * 60 * 60 * 1000L);
        }
    }
    /**
     * Scans running processes for this pid and returns true only at IMPORTANCE_FOREGROUND. Any
     * throwable, including one from a missing service or a null list, is logged and yields false.
     */
    public static boolean isAppInForeground(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am =
                (ActivityManager) context.getSystemService(
                    StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            List<ActivityManager.RunningAppProcessInfo> procs =
                am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo proc : procs) {
                if (proc.pid == pid) {
                    if (proc.importance ==
                        ActivityManager.RunningAppProcessInfo
                            .IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        } catch (Throwable t) {
            AppLogger.logThrowableError(t);
        }
        return false;
    }
    public static void init(final Context context,
        final InitOptions options) {
        if (initialized) {
            return;
        }
        SessionTracker tracker = SessionTracker.getInstance(context);
        // The enabled flag follows SessionTracker and is also passed to the uploader.
        enabled = tracker.enabled;
        ActivityTracker.tracker = new EventUploader(context, enabled);
        initialized = true;
        long timeout = 0L;
        if (options != null) {
            targetClass = options.getClazz();
            timeout = options.getTimeout();
        }
        // A timeout of 0 or less starts now; for example, 3000 delays startReporting by 3000 ms on
        // TaskScheduler.
        if (timeout <= 0L) {
            startTracking(context, options);
            return;
        }
        TaskScheduler.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                startReporting(context, options);
            }
        }, timeout);
    }
}
