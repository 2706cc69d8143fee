/*
 * Records app wake events as JSON in local storage and later folds them into per-day summaries.
 * reportWake, reached through wake (which scheduleWake queues on a worker thread), builds a record
 * from the incoming Bundle with buildRecordJson and appends it through saveRecord. loadRecords
 * reads the stored array back and passes it to aggregateRecords, which also calls saveSource for
 * any record carrying a non-empty embedded id. Readers and writers of storage do their
 * load-modify-save steps inside synchronized blocks. scheduleWake also hands a map to the first
 * manifest receiver implementing WakedResultReceiver, found by findReceiver and cached in the
 * static wakeReceiver, while the static wakeReported flag makes only the first record of a process
 * carry false.
 */
package cn.jiguang.component;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.device2.CommonUtils;
import cn.jiguang.device2.FileStorage;
import cn.jiguang.util.DeviceInfo;
import cn.jiguang.log3.Logger;
import cn.jiguang.at.EventReporter;
import cn.jiguang.action.CrashSafeTask;
import cn.jiguang.action.SdkUtils;
import cn.jpush.android.service.WakedResultReceiver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import static tll.rtle.rtle.support.StringDecoder.decode;

/**
 * All state is static, so every caller in the process shares the cached receiver and the
 * wakeReported flag.
 */
public class WakeReporter {

    /**
     * dispatchWakeMap reassigns this on every call from findReceiver, which returns this value
     * when it is already non-null, so the first instance found is reused for the life of the
     * process; a null result is not sticky and triggers a fresh manifest scan next time.
     */
    public static WakedResultReceiver wakeReceiver = null;

    /**
     * 记录本进程是否已经上报过至少一次拉活
     */
    public static boolean wakeReported = false;


    /**
     * 读取已保存的拉活记录并聚合
     */
    public static JSONArray loadRecords(Context context) {
        JSONObject jo = null;
        // The stored JSON is read inside a synchronized block, as the writers below do, and a
        // missing file yields an empty object.
        synchronized (decode(new byte[]{}, new byte[]{})) {
            jo = FileStorage.loadJson(context, decode(new byte[]{}, new byte[]{}));
        }
        if (jo == null) {
            jo = new JSONObject();
        }
        JSONArray ja = jo.optJSONArray(decode(new byte[]{}, new byte[]{}));
        // Both a missing array and an empty one return null, so callers get null rather than an
        // empty array when there is nothing to report.
        if (ja == null || ja.length() == 0) {
            Logger.debug(decode(new byte[]{}, new byte[]{}),
                    decode(new byte[]{}, new byte[]{}));
            return null;
        }
        ja = aggregateRecords(context, ja);
        return ja;
    }

    /**
     * 单独封装一个聚合方法，防止单条记录解析异常导致崩溃
     */
    public static JSONArray aggregateRecords(Context context, JSONArray ja) {
        // Null input gives null and an empty array is returned unchanged; otherwise any exception,
        // such as a non-object element in ja or an unparsable embedded JSON string, is caught
        // below and the whole result becomes null.
        if (ja == null) {
            return null;
        }
        try {
            if (ja.length() <= 0) {
                return ja;
            }

            // 聚合格式：{按天聚合的时间戳:{包名:{pid:{tag:次数}}}}
            Map<Long, Map<String, Map<Integer, Map<String, Integer>>>> records = new HashMap<>();

            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                String clsname = jo.optString(decode(new byte[]{}, new byte[]{}));
                long date_time = jo.optLong(decode(new byte[]{}, new byte[]{}));


                Map<String, Map<Integer, Map<String, Integer>>> v = null;
                // Timestamps are treated as seconds and multiplied by 1000 for isSameDay. A record
                // joins the existing key for the same day and date_time is replaced by that key,
                // so each day stays keyed by its first-seen timestamp: records at 1000 and 4600 on
                // the same day both land under key 1000.
                for (Map.Entry<Long, Map<String, Map<Integer, Map<String, Integer>>>> e : records.entrySet()) {
                    long timestamp = e.getKey();
                    if (CommonUtils.isSameDay(date_time * 1000, timestamp * 1000)) {
                        v = e.getValue();
                        date_time = timestamp;
                        break;
                    }
                }
                if (v == null) {
                    v = new HashMap<>();
                }

                // Only records whose class name equals one of two fixed values are counted; others
                // are logged and skipped. The day lookup above has already run, but a skipped
                // record never reaches records.put, so it creates no bucket.
                if (!decode(new byte[]{}, new byte[]{}).equals(clsname)
                        && !decode(new byte[]{}, new byte[]{}).equals(clsname)) {
                    Logger.warn(decode(new byte[]{}, new byte[]{}),
                            decode(new byte[]{77, -5, 83, -6, 79, -5, 24, -31, 65, -27, 93, -75, 2},
                                    new byte[]{}) + clsname);
                    continue;
                }

                String pkgname = jo.optString(decode(new byte[]{}, new byte[]{}));

                String tag = null;
                // The boolean flag picks which of two tag keys this record is counted under.
                boolean tag_b = jo.optBoolean(decode(new byte[]{}, new byte[]{}));
                if (tag_b) {
                    tag = decode(new byte[]{}, new byte[]{});
                } else {
                    tag = decode(new byte[]{}, new byte[]{});
                }

                // optInt gives 0 when the pid field is missing, so such records are counted under
                // pid 0.
                int pid = jo.optInt(decode(new byte[]{}, new byte[]{}));

                Map<Integer, Map<String, Integer>> pids = null;
                // Increments the counter at package, then pid, then tag, creating inner maps on
                // first sight; three records for the same package and pid, two with one tag and
                // one with the other, end as counts 2 and 1.
                if (v.containsKey(pkgname)) {
                    pids = v.get(pkgname);
                    Map<String, Integer> tags = null;
                    if (pids.containsKey(pid)) {
                        tags = pids.get(pid);
                        if (tags.containsKey(tag)) {
                            tags.put(tag, tags.get(tag) + 1);
                        } else {
                            tags.put(tag, 1);
                        }

                        pids.put(pid, tags);
                    } else {
                        tags = new HashMap<>();
                        tags.put(tag, 1);
                        pids.put(pid, tags);
                    }

                    v.put(pkgname, pids);
                } else {
                    Map<String, Integer> tags = new HashMap<>();
                    tags.put(tag, 1);

                    pids = new HashMap<>();
                    pids.put(pid, tags);
                    v.put(pkgname, pids);
                }


                // Stores the day bucket; for an existing day this puts the same map back under the
                // same key, so it only matters the first time.
                records.put(date_time, v);

                // Side effect during aggregation: a non-empty embedded JSON string with a
                // non-empty id is appended to storage through saveSource once per record, so
                // aggregating the same records twice appends the id twice.
                String wakeString = jo.optString(decode(new byte[]{}, new byte[]{}));
                Logger.debug(decode(new byte[]{}, new byte[]{}),
                        decode(new byte[]{}, new byte[]{}) + wakeString);
                if (!TextUtils.isEmpty(wakeString)) {
                    JSONObject wakeJson = new JSONObject(wakeString);
                    String expId = wakeJson.optString(decode(new byte[]{}, new byte[]{}));
                    if (!TextUtils.isEmpty(expId)) {
                        saveSource(context, expId);
                    }
                }
            }

            // Flattens the nested maps into one JSON object per day, each holding an array of
            // per-package objects whose entries are strings of pid, total, s and f joined by
            // separators; pid 123 with counts 2 and 1 gives an entry carrying 123, 3, 2 and 1 in
            // that order.
            JSONArray ar = new JSONArray();
            for (Map.Entry<Long, Map<String, Map<Integer, Map<String, Integer>>>> e : records.entrySet()) {
                JSONObject obj = new JSONObject();

                JSONArray sdks = new JSONArray();
                for (Map.Entry<String, Map<Integer, Map<String, Integer>>> ee : e.getValue().entrySet()) {
                    JSONObject sdk = new JSONObject();
                    sdk.put(decode(new byte[]{}, new byte[]{}), ee.getKey());
                    Logger.debug(decode(new byte[]{}, new byte[]{}),
                            decode(new byte[]{}, new byte[]{}) + ee.getKey());
                    JSONArray parms = new JSONArray();
                    for (Map.Entry<Integer, Map<String, Integer>> eee : ee.getValue().entrySet()) {
                        int pid = eee.getKey();
                        Logger.debug(decode(new byte[]{}, new byte[]{}),
                                decode(new byte[]{}, new byte[]{}) + pid);
                        Map<String, Integer> tags = eee.getValue();
                        Logger.debug(decode(new byte[]{}, new byte[]{}),
                                decode(new byte[]{}, new byte[]{}) + tags);

                        // A tag that never occurred for this pid counts as 0.
                        int s = 0;
                        if (tags.containsKey(decode(new byte[]{}, new byte[]{}))) {
                            s = tags.get(decode(new byte[]{}, new byte[]{}));
                        }
                        int f = 0;
                        if (tags.containsKey(decode(new byte[]{}, new byte[]{}))) {
                            f = tags.get(decode(new byte[]{}, new byte[]{}));
                        }

                        parms.put(pid + decode(new byte[]{}, new byte[]{}) + (s + f)
                                + decode(new byte[]{}, new byte[]{}) + s
                                + decode(new byte[]{}, new byte[]{}) + f);
                    }

                    sdk.put(decode(new byte[]{}, new byte[]{}), parms);
                    sdks.put(sdk);
                }

                if (sdks.length() > 0) {
                    obj.put(decode(new byte[]{}, new byte[]{}), sdks);
                    long timestmap = e.getKey();
                    obj.put(decode(new byte[]{}, new byte[]{}), timestmap);
                    obj.put(decode(new byte[]{}, new byte[]{}),
                            decode(new byte[]{}, new byte[]{}));
                    ar.put(obj);
                }
            }
            // ar is empty only when every record was skipped by the class-name check; then the raw
            // input array is returned instead of a summary.
            if (ar.length() > 0) {
                return ar;
            }
            return ja;
        } catch (Throwable e) {
            Logger.error(decode(new byte[]{}, new byte[]{}),
                    decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return null;
    }

    public static JSONObject buildRecordJson(String packageName, int pid,
                                             boolean usePushTag) {
        try {
            // A null package name is stored as an empty string; a failing put is logged and yields
            // null, which reportWake treats as nothing to save.
            String pkg = (packageName == null ? "" : packageName);
            JSONObject jo = new JSONObject();
            jo.put(decode(new byte[]{}, new byte[]{}), pid);
            jo.put(decode(new byte[]{}, new byte[]{}), pkg);
            jo.put(decode(new byte[]{}, new byte[]{}), usePushTag);
            return jo;
        } catch (Throwable e) {
            Logger.warn(decode(new byte[]{}, new byte[]{}),
                    decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return null;
    }

    public static void dispatchWakeMap(final Context context, final int pid) {
        if (context == null) {
            Logger.warn(decode(new byte[]{}, new byte[]{}),
                    decode(new byte[]{}, new byte[]{}));
            return;
        }
        // Refreshes the cached receiver; if no receiver implementing WakedResultReceiver is found,
        // the call ends here with a warning.
        wakeReceiver = findReceiver(context);
        if(wakeReceiver == null) {
            Logger.warn(decode(new byte[]{}, new byte[]{}),
                    decode(new byte[]{}, new byte[]{}));
            return;
        }

        // The two-entry map carries the context and pid, and onWakeMap runs synchronously on the
        // caller's thread.
        Map result = new HashMap(2);
        result.put(decode(new byte[]{}, new byte[]{}), context);
        result.put(decode(new byte[]{}, new byte[]{}), pid);

        wakeReceiver.onWakeMap(result);
    }

    public static void scheduleWake(final Context context, final Bundle bundle,
                                    final int pid) {
        try {
                Logger.debug(decode(new byte[]{}, new byte[]{}),
                        decode(new byte[]{}, new byte[]{}));
                // The receiver callback runs immediately on this thread while recording happens
                // later on a worker thread through wake; reportStatus is called with 2 whether or
                // not a receiver was found, and any exception in these steps is logged at debug
                // level and swallowed.
                dispatchWakeMap(context, pid);

                SdkUtils.runOnWorkThread(new CrashSafeTask() {
                    @Override
                    public void execute() {
                        wake(context, bundle, pid);
                    }
                });

            EventReporter.reportStatus(context, 2);
        } catch (Throwable localThrowable) {
            Logger.debug(decode(new byte[]{}, new byte[]{}),
                    decode(new byte[]{}, new byte[]{}) + localThrowable.getLocalizedMessage());
        }
    }

    public static void saveSource(Context context, String expId) {
        // A null context or empty id is ignored.
        if (context == null || TextUtils.isEmpty(expId)) {
            return;
        }

        try {
            JSONObject expSubJson = new JSONObject();
            expSubJson.put(decode(new byte[]{}, new byte[]{}), expId);

            // Load, append and save run inside a synchronized block; the id is wrapped in a
            // one-field object and added to the end of the stored array without any duplicate
            // check.
            synchronized (decode(new byte[]{}, new byte[]{})) {
                JSONObject jo = FileStorage.loadJson(context, decode(new byte[]{}, new byte[]{}));
                if (jo == null) {
                    jo = new JSONObject();
                }
                JSONArray ja = jo.optJSONArray(decode(new byte[]{}, new byte[]{}));
                if (ja == null) {
                    ja = new JSONArray();
                }

                ja.put(expSubJson);
                jo.put(decode(new byte[]{}, new byte[]{}), ja);
                FileStorage.saveJson(context, decode(new byte[]{}, new byte[]{}), jo);
                Logger.debug(decode(new byte[]{}, new byte[]{}),
                        decode(new byte[]{}, new byte[]{}) + expId
                                + decode(new byte[]{}, new byte[]{}));
            }
        } catch (Throwable e) {
            Logger.warn(decode(new byte[]{}, new byte[]{}),
                    decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    public static void saveRecord(Context context, JSONObject json) {
        if (json == null) {
            return;
        }

        try {
            // Mutates the caller's json by adding the last sync time and a fixed field before
            // appending it, so the stored record carries both even though buildRecordJson did not
            // set them.
            json.put(decode(new byte[]{}, new byte[]{}), SdkUtils.getLastSyncTime(context));
            json.put(decode(new byte[]{}, new byte[]{}),
                    decode(new byte[]{}, new byte[]{}));

            // The stored array only grows here; load, append and save run inside a synchronized
            // block and failures are logged without rethrowing.
            synchronized (decode(new byte[]{}, new byte[]{})) {
                JSONObject jo = FileStorage.loadJson(context, decode(new byte[]{}, new byte[]{}));
                if (jo == null) {
                    jo = new JSONObject();
                }
                JSONArray ja = jo.optJSONArray(decode(new byte[]{}, new byte[]{}));
                if (ja == null) {
                    ja = new JSONArray();
                }

                ja.put(json);
                jo.put(decode(new byte[]{}, new byte[]{}), ja);
                FileStorage.saveJson(context, decode(new byte[]{}, new byte[]{}), jo);
                Logger.debug(decode(new byte[]{}, new byte[]{}),
                        decode(new byte[]{}, new byte[]{}) + jo.toString());
            }
        } catch (Throwable e) {
            Logger.warn(decode(new byte[]{}, new byte[]{}),
                    decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    public static void clearRecords(Context context) {
        synchronized (decode(new byte[]{}, new byte[]{})) {
            // Writes a null string under a storage key inside a synchronized block, the only
            // removal step in this class.
            FileStorage.saveString(context, decode(new byte[]{}, new byte[]{}), (String) null);
        }
    }

    public static void wake(final Context context, final Bundle bundle, final int pid) {
        // Entry point used by scheduleWake's worker task; it adds nothing beyond reportWake.
        reportWake(context, bundle, pid);
    }

    /**
     * 找一个自实现的WakedResultReceiver
     *
     * @param ctx 上下文
     * @return WakedResultReceiver
     */
    public static WakedResultReceiver findReceiver(Context ctx) {
        // Returns the cached instance without rescanning; this method does not store what it
        // finds, dispatchWakeMap does.
        if(wakeReceiver != null) {
            return wakeReceiver;
        }

        // 找本应用中实现了 WakedResultReceiver 的 receiver。
        // 如果出现多个满足要求的 receiver，选择第一个。
        try {
            // Flags 0 are passed; if the returned info has a null receivers array, the for-each
            // throws and the outer catch logs it and returns null.
            PackageInfo packageInfo = DeviceInfo.getPackageInfo(ctx, 0);
            if (packageInfo == null) {
                return null;
            }

            ActivityInfo[] receivers = packageInfo.receivers;
            for (ActivityInfo receiver : receivers) {
                try {
                    // 当 receiver 实现了 WakedResultReceiver 时，认为匹配
                    ClassLoader cl = WakedResultReceiver.class.getClassLoader();
                    // The class is first loaded without running static initializers and its type
                    // checked, so a non-matching receiver is never initialized; only a match is
                    // loaded with initialization and created through its no-argument constructor,
                    // and any failure for one receiver moves on to the next.
                    Class cls = Class.forName(receiver.name, false, cl);//避免类加载错误，先验证
                    boolean available = WakedResultReceiver.class.isAssignableFrom(cls);
                    if (available) {
                        Class receiverCls = Class.forName(receiver.name);
                        return (WakedResultReceiver) receiverCls.newInstance();
                    }
                } catch (Throwable e) {
                    // 无法加载的 receiver 直接跳过
                }
            }
        } catch (Throwable th) {
            Logger.warn(decode(new byte[]{}, new byte[]{}),
                    decode(new byte[]{}, new byte[]{}) + th.getMessage());
        }

        return null;
    }

    public static void reportWake(Context context, Bundle bundle, int pid) {
        if (bundle == null) {
            Logger.warn(decode(new byte[]{}, new byte[]{}),
                    decode(new byte[]{}, new byte[]{}));
            return;
        }
        // Recording is skipped entirely when the loaded config has wake disabled.
        boolean inited = ConfigManager.loadConfig(context).wakeEnabled;
        if (!inited) {
            Logger.warn(decode(new byte[]{}, new byte[]{}),
                    decode(new byte[]{}, new byte[]{}));
            return;
        }
        String pkgname = null;
        try {
            // A missing or unreadable package name becomes an empty string, so the record is still
            // saved.
            pkgname = bundle
                    .getString(decode(new byte[]{}, new byte[]{}));
        } catch (Throwable e) {
        }
        if (pkgname == null) {
            pkgname = "";
        }
        // wakeReported is passed before it is set, so the first record in a process gets false and
        // every later one true; the flag is set even if building the JSON fails.
        JSONObject json = buildRecordJson(pkgname, pid, wakeReported);
        wakeReported = true;
        if (json == null) {
            return;
        }

        try {
            // The action is optional: only a non-empty value is added, and a failure here is
            // logged but does not stop the record from being saved.
            String action = bundle
                    .getString(decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(action)) {
                json.put(decode(new byte[]{}, new byte[]{}), action);
            }

        } catch (Throwable e) {
            Logger.warn(decode(new byte[]{}, new byte[]{}),
                    decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }

        saveRecord(context, json);
    }
}
