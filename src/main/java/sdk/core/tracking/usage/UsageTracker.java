/*
 * Registers itself as an activity lifecycle listener and turns activity start and stop callbacks
 * into usage reports. onActivityStarted counts visible activities, may send a start event, and
 * stores a per-activity token built from the start time. onActivityStopped removes that token and
 * uses it to report how long the activity stayed. Each count change goes through the telemetry
 * reporter's per-process sync, and the synced value on stop decides when the app counts as
 * backgrounded. Static flags shared by every instance remember whether the first start and the
 * current day were already reported.
 */
package sdk.core.tracking.usage;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import raldeLia.renromex.rtle.SdkApi;
import appsdk.tracking.core.util.FeatureGate;
import sdk.core.tracking.tasks.PrefStore;
import sdk.core.tracking.usage.event.log.TimedEvent;
import sdk.runtime.TelemetryReporter;
import tll.rtle.rtle.support.StringDecoder;

/* Tracks activity starts and stops to report app usage. */
public final class UsageTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Canonical class names that isReportable rejects, so starting those activities never sends a
     * start event; they are still counted and timed.
     */
    public static HashSet<String> excludedActivities = new HashSet(10);
    public static boolean isFirstStart = true;
    /**
     * Set whenever a start event is sent and cleared only by resetDayFlag; while it is true, the
     * five-minute gap rule in onActivityStarted is skipped.
     */
    public static boolean dayReported = false;
    /**
     * Wall-clock time of the last stop that left no activity visible. It is 0 until that first
     * happens, so the first such stop measures a very large gap and takes the long-stay path.
     */
    public long lastStopTime;
    public AtomicInteger activeCount = new AtomicInteger(0);
    /**
     * Holds each started activity until its stop removes it, and the stored token identifies that
     * activity's start time.
     */
    public HashMap<Activity, String> activityTokens = new HashMap(20);

    public static final synchronized boolean isReportable(Activity activity) {
        return !excludedActivities.contains(activity.getClass().getCanonicalName());
    }

    public static void resetDayFlag() {
        dayReported = false;
    }

    /**
     * Each call makes a separate tracker with its own count and token map, but all trackers share
     * the static flags.
     */
    public static void register(Application application) {
        UsageTracker tracker = new UsageTracker();
        application.registerActivityLifecycleCallbacks(tracker);
    }

    public final void reportShortStay(Activity activity, String token) {
        reportActivity(activity, token);
    }

    /**
     * Same report as a short stay, plus one extra fixed count sent to the telemetry reporter.
     */
    public final void reportLongStay(Activity activity, String token) {
        reportActivity(activity, token);
        TelemetryReporter.getInstance().reportCount(1048642);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Checked before the increment below, so only the first visible activity signals
        // foreground.
        if (this.activeCount.get() == 0) {
            TelemetryReporter.getInstance().onForeground();
        }
        if (isReportable(activity)) {
            if (isFirstStart) {
                sendStartEvent(activity.getClass().getCanonicalName(), StringDecoder.decode(new byte[0], new byte[0]));
                isFirstStart = false;
                dayReported = true;
            } else if (isNewDay()) {
                sendStartEvent(activity.getClass().getCanonicalName(), StringDecoder.decode(new byte[0], new byte[0]));
                dayReported = true;
            } else if (!dayReported) {
                long currentTimeMillis = System.currentTimeMillis();
                // Report again after more than five minutes since the last stop, or if the clock went back
                if (currentTimeMillis - this.lastStopTime > 300000 || currentTimeMillis - this.lastStopTime < 0) {
                    sendStartEvent(activity.getClass().getCanonicalName(), StringDecoder.decode(new byte[0], new byte[0]));
                    dayReported = true;
                }
            }
        }
        // Still read before the increment, so this count is sent only for the first visible
        // activity.
        if (this.activeCount.get() == 0) {
            TelemetryReporter.getInstance().reportCount(2097152);
        }
        // The synced value is ignored here; only onActivityStopped acts on it.
        adjustCount(this.activeCount.incrementAndGet());
        // The token is the start time in milliseconds as a decimal string, such as "12345". Two
        // activities started in the same millisecond get equal tokens.
        String stringBuilder = new StringBuilder().append(System.currentTimeMillis()).toString();
        this.activityTokens.put(activity, stringBuilder);
        // Registers the token with SessionKeys so that reportActivity can later look up this start
        // through withTimeKey.
        Log2.defaultEvent().build().normalizeMode().withSession(stringBuilder);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The token is removed whether or not this stop ends the foreground, so each start is
        // reported at most once.
        int decrementAndGet = this.activeCount.decrementAndGet();
        String token = (String) this.activityTokens.remove(activity);
        // A synced count of 0 means no activity in this process is still visible, so the app is
        // treated as backgrounded.
        if (adjustCount(decrementAndGet) == 0) {
            Bundle bundle = new Bundle();
            bundle.putInt(StringDecoder.decode(new byte[0], new byte[0]), 512);
            TelemetryReporter.getInstance().sendBundle(bundle);
            long currentTimeMillis = System.currentTimeMillis();
            // Gap since the previous background. With a previous stop at 100000 and now 130000,
            // the gap is 30000, which is a short stay; at 200000 it is 100000, a long stay. A
            // negative gap from a clock change also counts as long.
            long elapsed = currentTimeMillis - this.lastStopTime;
            if (elapsed < 0 || elapsed > 60000) {
                reportLongStay(activity, token);
            } else {
                reportShortStay(activity, token);
            }
            TelemetryReporter.getInstance().reportCount(2048);
            // Updated only after the comparison, so the next start's five-minute check and the
            // next stop's one-minute check both measure from this moment.
            this.lastStopTime = currentTimeMillis;
            TelemetryReporter.getInstance().onBackground();
            return;
        }
        // Other activities are still visible, so this stop is reported as a short stay and the app
        // stays in the foreground.
        reportShortStay(activity, token);
    }

    /**
     * Puts the app id, the activity name and the label into one bundle under decoded keys and
     * sends them with a fixed code through the default event.
     */
    public final void sendStartEvent(String activityName, String label) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[0], new byte[0]), SdkApi.getAppId2());
        bundle.putString(StringDecoder.decode(new byte[0], new byte[0]), activityName);
        bundle.putString(StringDecoder.decode(new byte[0], new byte[0]), label);
        Log2.defaultEvent().sendWithBundle(84019829, bundle);
    }

    /**
     * Passes this process id with the count, and callers use the returned value in place of the
     * local count.
     */
    public final int adjustCount(int count) {
        return TelemetryReporter.getInstance().syncActiveCount(android.os.Process.myPid(), count);
    }

    /* Returns true when the stored day differs from today, and stores today. */
    public final boolean isNewDay() {
        boolean isNew = false;
        Calendar instance;
        try {
            instance = Calendar.getInstance(TimeZone.getTimeZone(StringDecoder.decode(new byte[0], new byte[0])));
        } catch (Exception e) {
            return isNew;
        }
        // Fields 11, 12, 13 and 14 are hour of day, minute, second and millisecond, so the
        // calendar becomes midnight of the current day. For example, 15:42:10.500 becomes
        // 00:00:00.000 of the same date.
        instance.set(11, 0);
        instance.set(13, 0);
        instance.set(12, 0);
        instance.set(14, 0);
        long timeInMillis = instance.getTimeInMillis();
        // The stored day defaults to 0 when nothing is saved, so the first call returns true and
        // saves today.
        long longDefault = PrefStore.getLongDefault(StringDecoder.decode(new byte[0], new byte[0]), 0);
        if (timeInMillis != longDefault) {
            PrefStore.saveLongDefault(StringDecoder.decode(new byte[0], new byte[0]), timeInMillis);
        }
        if (timeInMillis != longDefault) {
            isNew = true;
        }
        return isNew;
    }

    /**
     * Builds a timed event, looks up the start time stored for the token, and sends the activity
     * name only when the feature gate is open and the value read back lies between 300 and
     * 21600000. If the key is absent, getLong returns 0, which is below 300 and skips the send.
     */
    public final void reportActivity(Activity activity, String token) {
        String canonicalName = activity.getClass().getCanonicalName();
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[0], new byte[0]), canonicalName);
        TimedEvent build = Log2.defaultEvent().build();
        build.withTimeKey(token);
        if (FeatureGate.isCountGateOpen()) {
            long elapsed = build.addStartTime(bundle).getLong(StringDecoder.decode(new byte[0], new byte[0]));
            if (elapsed >= 300 && elapsed <= 21600000) {
                build.send(84040821, bundle);
            }
        }
    }
}
