/*
 * Keeps report items keyed by number in a concurrent map, and each non-null put clears the map
 * first, so a put leaves only its own entry. put stamps the item with the elapsed-realtime clock.
 * isExpired measures the item's age against the subclass's getCacheDuration minus 500 ms. lookup
 * falls back to whatever entry remains when the key misses, and the Object-typed PacketTask
 * overrides forward to the typed methods.
 */
package cn.jiguang.verifysdk.config;

import android.os.SystemClock;
import android.text.TextUtils;

import cn.jiguang.verifysdk.auth.ReportItem;
import cn.jiguang.verifysdk.util2.LogUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tll.rtle.rtle.support.StringDecoder;

public abstract class ExpiringCache implements PacketTask {
    public final Map<String, ReportItem> entries = new ConcurrentHashMap<>();

    @Override
    public void clear() {
        entries.clear();
    }

    public void put(String number, ReportItem reportItem) {
        if (number != null) {
            if (reportItem != null) {
                // Because the map is cleared first, a new number replaces the earlier entry
                // instead of adding beside it.
                entries.clear();
                reportItem.timestamp = SystemClock.elapsedRealtime();
                entries.put(number, reportItem);
            } else {
                // A null item removes only that number and leaves other entries alone.
                entries.remove(number);
            }
        }
    }

    @Override
    public void put(String number, Object reportItem) {
        // Throws ClassCastException if the object is not a ReportItem.
        put(number, (ReportItem) reportItem);
    }

    @Override
    public boolean isExpired(ReportItem reportItem) {
        // True while the item's age is under the duration minus 500 ms; for example, duration 3000
        // and stamp 10000 give true at 12000 (age 2000 < 2500) and false at 12600.
        return Math.abs(SystemClock.elapsedRealtime() - reportItem.timestamp) < (getCacheDuration() - 500L);
    }

    public ReportItem lookup(String number) {
        ReportItem reportItem = null;
        try {
            // ConcurrentHashMap throws NullPointerException for a null key, so null or empty input
            // is replaced with the empty key before get.
            if (TextUtils.isEmpty(number)) {
                number = "";
            }
            reportItem = entries.get(number);
            if (reportItem == null) {
                Iterator<ReportItem> it = entries.values().iterator();
                // On a miss, any one stored entry is returned and a warning is logged; because put
                // clears the map, this is normally the item stored under another number.
                if (it.hasNext()) {
                    reportItem = it.next();
                    LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + reportItem);
                }
            }
        } catch (Exception e) {
            LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return reportItem;
    }

    @Override
    public Object get(String number) {
        return lookup(number);
    }
}
