/*
 * Times named operations by key and reports each finished one as an event. debug starts a timing
 * and stores its name in a parallel map under the same key. pause and resume update that timing
 * with the current elapsedRealtime, and finish removes both entries and hands the name, the
 * duration and any extra JSON to EventReporter. The shared instance is created once behind a class
 * lock.
 */
package cn.jiguang.base;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import cn.jiguang.reporting.EventReporter;
import tll.rtle.rtle.support.StringDecoder;

public class TimerCache {
    public static TimerCache instance;
    public Map<String, Timing> timers = new ConcurrentHashMap<>();
    public Map<String, String> names = new ConcurrentHashMap<>();

    public static TimerCache getInstance() {
        if (instance == null) {
            synchronized (TimerCache.class) {
                if (instance == null) {
                    instance = new TimerCache();
                }
            }
        }
        return instance;
    }

    /**
     * If z is true, the event goes to reportTo with a one-element target set; otherwise it goes to
     * report. An unknown key does nothing, and since both entries are removed first, a second
     * finish for the same key also does nothing. A caller's JSONObject gets the duration added to
     * it. Report errors are swallowed.
     */
    public void finish(Context context, boolean z, String str, JSONObject jSONObject) {
        Timing timing = this.timers.get(str);
        if (timing != null) {
            String str2 = this.names.get(str);
            this.timers.remove(str);
            this.names.remove(str);
            timing.update(true, SystemClock.elapsedRealtime());
            long duration = timing.getDuration();
            try {
                if (jSONObject == null) {
                    jSONObject = new JSONObject();
                }
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), duration);
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), str2);
                bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), jSONObject.toString());
                if (z) {
                    HashSet<String> hashSet = new HashSet<>();
                    hashSet.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    EventReporter.reportTo(context, bundle, hashSet);
                    return;
                }
                EventReporter.report(context, bundle);
            } catch (Throwable th) {
            }
        }
    }

    public void resume(String str) {
        Timing timing = this.timers.get(str);
        if (timing != null) {
            timing.update(true, SystemClock.elapsedRealtime());
        }
    }

    /**
     * str2 is the key and str is the event name; reusing a key replaces its earlier timing and
     * name.
     */
    public void debug(String str, String str2) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        Timing timing = new Timing(elapsedRealtime);
        this.names.put(str2, str);
        this.timers.put(str2, timing);
    }

    /**
     * Only timings are dropped here and in remove, so name entries stay until debug reuses their
     * key.
     */
    public void clear() {
        this.timers.clear();
    }

    public void pause(String str) {
        Timing timing = this.timers.get(str);
        if (timing != null) {
            timing.update(false, SystemClock.elapsedRealtime());
        }
    }

    public void remove(String str) {
        this.timers.remove(str);
    }
}
