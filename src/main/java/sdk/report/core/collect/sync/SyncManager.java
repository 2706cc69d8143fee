/*
 * Stores captured report tasks as rows in a local record store, merges repeats that share a label,
 * prunes rows by age, retry count and SDK version, and uploads what remains in batches.
 * processReport handles a new task: it filters the task by its content, trims storage, tries a
 * merge through loadAndSend and selectMergeTarget, and otherwise saves the task as its own row.
 * loadPending reads light TimestampKey summaries through loadAll, drops rows it no longer wants,
 * and loads full tasks through loadRecords. upload turns tasks into a RequestBatch of ReportItems
 * with payloads and sends it through the ConfigStore transport; the callback raises retry counts
 * and hands each task to CrashCore. runTask checks the per-type Task gate and then pulls extra
 * data from ReportSource or notifies ReportListener.
 */
package sdk.report.core.collect.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import sdk.report.core.Dispatcher;
import sdk.report.core.collect.session.config.SessionConfig;
import app.sdk.core.feature.config.session.SessionManager;
import sdk.report.core.collect.session.device.AttachmentEntry;
import renromex.dridpatar.rtle.ipRdpl.poo.device.SessionTracker;
import renromex.dridpatar.rtle.dR.AppUtils;
import sdk.report.core.common.AttachmentInfo;
import renromex.dridpatar.rtle.dR.BaseMessage;
import sdk.report.core.common.ConfigStore;
import sdk.report.core.common.DebugLog;
import sdk.report.core.common.EventUploader;
import sdk.report.core.common.PayloadItem;
import sdk.report.core.common.QueueEntry;
import renromex.dridpatar.rtle.dR.RecordStore;
import sdk.report.core.common.ReportItem;
import renromex.dridpatar.rtle.dR.ReportSource;
import sdk.report.core.common.RequestBatch;
import sdk.report.core.common.RequestBuilder;
import sdk.report.core.common.UploadCallback;
import sdk.report.core.listener.ReportListener;

import tll.rtle.rtle.support.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class SyncManager {
    /**
     * Static and shared by every instance; each constructor call overwrites it, so the most
     * recently built SyncManager decides the mode passed to transport.submit and runWithTimeout
     * for all uploads.
     */
    public static int mode;

    // Type names per task type; the first one applies to paused tasks.
    public static final Map<Integer, Pair<String, String>> typePairs = new HashMap<Integer, Pair<String, String>>() {
        {
            put(3, new Pair<>(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})));
            put(7, new Pair<>(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})));
            put(0, new Pair<>(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})));
            put(1, new Pair<>(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})));
            put(2, new Pair<>(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})));
            put(4, new Pair<>(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})));
            put(6, new Pair<>(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})));
            put(5, new Pair<>(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})));
        }
    };

    /**
     * Holds one gate per task type, covering all eight types 0 through 7 once each. runTask takes
     * the first entry whose type equals the task's type, so a type with no entry here is never
     * run.
     */
    public static final ArrayList<Task> tasks = new ArrayList<Task>() {
        {
            add(new ConfigTask((byte) 0));
            add(new ForceTask((byte) 0));
            add(new PingTask((byte) 0));
            add(new ReportTask((byte) 0));
            add(new ExportTask((byte) 0));
            add(new CleanupTask((byte) 0));
            add(new ResendTask((byte) 0));
            add(new ListTask((byte) 0));
        }
    };

    // Maps a task type to the type code handed to the report listener.
    public static final Map<Integer, Integer> typeRemap = new HashMap<Integer, Integer>() {
        {
            // For example, type 3 becomes 4, 2 becomes 1, 1 becomes 2 and 4 becomes 3, while 0, 5,
            // 6 and 7 keep their value; runTask stops with a warning for any type that has no key
            // here.
            put(3, 4);
            put(7, 7);
            put(2, 1);
            put(0, 0);
            put(1, 2);
            put(4, 3);
            put(5, 5);
            put(6, 6);
        }
    };

    /**
     * Only types 0, 1 and 3 have names; processReport records an import event only for a saved
     * task whose type has a non-empty name here, so other types record none.
     */
    public static final Map<Integer, String> typeNames = new HashMap<Integer, String>() {
        {
            put(3, StringDecoder.decode(new byte[]{}, new byte[]{}));
            put(0, StringDecoder.decode(new byte[]{}, new byte[]{}));
            put(1, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    };

    /**
     * Only types 0, 1 and 3 are labelled; reportUploadEvents and flushOld skip tasks whose type
     * has no label, so tasks of other types never produce upload or expiry events.
     */
    public static final Map<Integer, String> typeLabels = new HashMap<Integer, String>() {
        {
            put(3, StringDecoder.decode(new byte[]{}, new byte[]{}));
            put(0, StringDecoder.decode(new byte[]{}, new byte[]{}));
            put(1, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    };

    /**
     * Application context used for the enabled check, the request build and the cache directory
     * when copying files.
     */
    public Context appContext;
    /**
     * Transport that checks the allowed network type and sends the encoded request, either
     * directly or with a timeout.
     */
    public ConfigStore transport;
    /**
     * Supplies the SessionConfig that upload reads for the network switch and the base URL.
     */
    public SessionManager settings;
    /**
     * Listener that runTask notifies only when dataSource is null; when both are null runTask does
     * nothing.
     */
    public ReportListener handler;
    /**
     * When set, this source takes priority in runTask: it supplies the extra text, the bytes and
     * the completion call.
     */
    public ReportSource dataSource;

    /**
     * The RecordStore argument is not kept; every storage call in this class goes through
     * RecordStore.getStore() instead.
     */
    public SyncManager(int syncMode, Context context, ConfigStore requestCore, RecordStore storage,
            SessionManager manager, ReportListener uploadListener, ReportSource reportHandler) {
        mode = syncMode;
        this.appContext = context;
        this.transport = requestCore;
        this.settings = manager;
        this.handler = uploadListener;
        this.dataSource = reportHandler;
    }

    /**
     * Negative CPU or memory values are left out of the map, while zero and above are written as
     * decimal strings. Custom and system fields each get their own constant prefix before the key,
     * so the two groups don't collide unless their prefixed keys match, in which case the later
     * put wins.
     */
    public static void putExtraFields(Map<String, String> map, SyncTask task) {
        if (task.cpuUsage >= 0) {
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + task.cpuUsage);
        }
        if (task.memoryUsage >= 0) {
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + task.memoryUsage);
        }
        Map<String, String> customFields = task.customFields;
        if (customFields != null && customFields.size() > 0) {
            for (Map.Entry<String, String> entry : task.customFields.entrySet()) {
                map.put(new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .append(entry.getKey()).toString(), entry.getValue());
            }
        }
        Map<String, String> systemFields = task.systemFields;
        if (systemFields != null && systemFields.size() > 0) {
            for (Map.Entry<String, String> entry : task.systemFields.entrySet()) {
                map.put(new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .append(entry.getKey()).toString(), entry.getValue());
            }
        }
    }

    /**
     * Compiles CrashCore.filterRegex on every call and uses find, so a match anywhere in the
     * content is enough to drop the report. A regex that does not compile, or any other exception,
     * is logged and gives false, so the report is kept.
     */
    public static boolean matchesPattern(String content) {
        String filterRegex = CrashCore.filterRegex;
        if (filterRegex != null && !filterRegex.isEmpty()) {
            try {
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), CrashCore.filterRegex);
                if (Pattern.compile(CrashCore.filterRegex).matcher(content).find()) {
                    DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return true;
                }
            } catch (Exception e) {
                DebugLog.logThrowableWarning(e);
                DebugLog.logWarning(new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .append(CrashCore.filterRegex).toString());
            }
        }
        return false;
    }

    /**
     * Adds the timestamp of each row that is neither paused nor active, meaning a plain stored
     * report, as one line of the task's log, and counts each added line in level. Example: log
     * "100\n" and unpaused, inactive keys with timestamps 100 and 200 give log "100\n200\n" with
     * level raised by one.
     */
    public static void appendLines(SyncTask task, List<TimestampKey> keys) {
        StringBuilder builder = new StringBuilder(64);
        for (TimestampKey key : keys) {
            if (!key.paused && !key.active && !task.log.contains("" + key.timestamp)) {
                task.level++;
                builder.append(key.timestamp);
                builder.append("\n");
            }
        }
        task.log = task.log + builder.toString();
    }

    /**
     * Runs only for type 3. A non-empty value under a fixed extras key becomes a text payload, and
     * that key is then removed from extras even when its value was empty. A file named by
     * task.message is copied in as a binary payload. Any exception is logged, but payloads already
     * added stay in the list.
     */
    public static void addExtrasPayload(ArrayList<PayloadItem> result, SyncTask task, Context context) {
        if (task.type != 3) {
            return;
        }
        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), task.extras);
        try {
            if (task.extras != null && task.extras.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                if (!TextUtils.isEmpty(task.extras.get(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
                    result.add(new PayloadItem((byte) 1,
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            task.extras.get(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                    .getBytes(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                    DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                task.extras.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (task.message != null) {
                PayloadItem item = copyFileToCache(StringDecoder.decode(new byte[]{}, new byte[]{}), context, task.message);
                if (item != null) {
                    DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    result.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.logThrowableWarning(e);
        }
    }

    /**
     * Blank text adds nothing. Text is encoded with a charset looked up by name, and an encoding
     * failure is only logged, so the payload list simply lacks this entry.
     */
    public static void addCustomLogPayload(ArrayList<PayloadItem> result, String text) {
        if (!AppUtils.isBlank(text)) {
            try {
                PayloadItem item = new PayloadItem((byte) 1,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        text.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{})));
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                result.add(item);
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.logThrowableWarning(e);
            }
        }
    }

    /**
     * Null or zero-length bytes add nothing; otherwise the raw bytes become a kind-1 payload under
     * a fixed name. upload uses this for the response bytes that runTask stored.
     */
    public static void addBytesEntry(ArrayList<PayloadItem> result, byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            try {
                result.add(new PayloadItem((byte) 1, StringDecoder.decode(new byte[]{}, new byte[]{}), bytes));
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } catch (Exception exc) {
                DebugLog.logThrowableWarning(exc);
            }
        }
    }

    /**
     * The sequence column is written only when it is positive. A task that has never been stored
     * therefore lets the store pick a new row id, while a stored task replaces its own row in
     * saveTask. Booleans are stored as 1 or 0, which fromCursorRecord reads back by comparing with
     * 1. The last column holds the whole task as a marshalled parcel for fromCursorTask. Any
     * throwable gives null, and saveTask then writes nothing.
     */
    public static ContentValues toContentValues(SyncTask task) {
        if (task == null) {
            return null;
        }
        try {
            ContentValues contentValues = new ContentValues();
            if (task.sequence > 0L) {
                contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(task.sequence));
            }
            contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(task.timestamp));
            contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), task.label);
            contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(task.active ? 1 : 0));
            contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(task.paused ? 1 : 0));
            contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(task.retryCount));
            contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppUtils.marshallParcelable(task));
            return contentValues;
        } catch (Throwable d) {
            if (!DebugLog.logThrowableWarning(d)) {
                d.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Kind 2 is the same payload kind copyFileToCache produces, unlike the kind 1 used for text
     * and response bytes; upload passes the native dump here.
     */
    public static void addBlobEntry(ArrayList<PayloadItem> result, byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            try {
                PayloadItem item = new PayloadItem((byte) 2, StringDecoder.decode(new byte[]{}, new byte[]{}), bytes);
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                result.add(item);
            } catch (Exception exc) {
                DebugLog.logThrowableWarning(exc);
            }
        }
    }

    /**
     * Appends every row whose label equals the task's label to matched; it does not clear the list
     * first. It returns true when any matched row is paused, meaning an earlier merged report
     * exists. Example: rows A (paused), A and B with task label A put two rows in matched and
     * return true.
     */
    public static boolean collectRows(SyncTask syncTask, List<TimestampKey> list, List<TimestampKey> matched) {
        boolean z = false;
        for (TimestampKey key : list) {
            if (syncTask.label.equals(key.label)) {
                if (key.paused) {
                    z = true;
                }
                matched.add(key);
            }
        }
        return z;
    }

    /**
     * Writes a block of info lines about the app, the process and the report. It does nothing when
     * no SessionTracker instance exists. The task-specific lines appear only for a non-null task:
     * the error code and detail when the code is not blank, otherwise, for type 3, the fixed
     * extras value or a constant when extras is null.
     */
    public static void logReportDetails(String title, String reason, String origin, String summary, String trailer,
            SyncTask task) {
        SessionTracker tracker = SessionTracker.getExistingInstance();
        if (tracker == null) {
            return;
        }
        DebugLog.logInfoFor(StringDecoder.decode(new byte[]{}, new byte[]{}));
        DebugLog.logInfoFor(StringDecoder.decode(new byte[]{}, new byte[]{}));
        DebugLog.logInfoFor(StringDecoder.decode(new byte[]{}, new byte[]{}), tracker.appId);
        DebugLog.logInfoFor(StringDecoder.decode(new byte[]{}, new byte[]{}), tracker.sdkVersion);
        DebugLog.logInfoFor(StringDecoder.decode(new byte[]{}, new byte[]{}), tracker.channel);
        DebugLog.logInfoFor(StringDecoder.decode(new byte[]{}, new byte[]{}),
                AppUtils.formatDate(new Date(SessionTracker.getExistingInstance().installTime)));
        DebugLog.logInfoFor(StringDecoder.decode(new byte[]{}, new byte[]{}), title);
        DebugLog.logInfoFor(StringDecoder.decode(new byte[]{}, new byte[]{}), reason);
        DebugLog.logInfoFor(StringDecoder.decode(new byte[]{}, new byte[]{}), origin);
        DebugLog.logInfoFor(StringDecoder.decode(new byte[]{}, new byte[]{}), tracker.getProcessName());
        DebugLog.logInfoFor(StringDecoder.decode(new byte[]{}, new byte[]{}), summary);
        if (task != null) {
            DebugLog.logInfoFor(StringDecoder.decode(new byte[]{}, new byte[]{}), task.taskId);
            DebugLog.logInfoFor(StringDecoder.decode(new byte[]{}, new byte[]{}), tracker.getVersionName(),
                    tracker.isDebuggable().booleanValue()
                            ? StringDecoder.decode(new byte[]{}, new byte[]{})
                            : StringDecoder.decode(new byte[]{}, new byte[]{}));
            DebugLog.logInfoFor(StringDecoder.decode(new byte[]{}, new byte[]{}), task.osVersion, task.deviceModel,
                    task.deviceBrand);
            DebugLog.logInfoFor(StringDecoder.decode(new byte[]{}, new byte[]{}), task.freeMemory, task.totalMemory,
                    task.freeStorage);
            if (!AppUtils.isBlank(task.errorCode)) {
                DebugLog.logInfoFor(StringDecoder.decode(new byte[]{}, new byte[]{}), task.errorCode, task.errorDetail);
            } else if (task.type == 3) {
                DebugLog.logInfoFor(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        task.extras == null
                                ? StringDecoder.decode(new byte[]{}, new byte[]{})
                                : "" + task.extras.get(StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
        }
        if (!AppUtils.isBlank(trailer)) {
            DebugLog.logInfoFor(StringDecoder.decode(new byte[]{}, new byte[]{}));
            DebugLog.logInfoFor(trailer);
        }
        DebugLog.logInfoFor(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static List<TimestampKey> filterOld(List<TimestampKey> rows) {
        if (rows != null && rows.size() != 0) {
            // Example: with now at 200,000,000 ms the cutoff is 113,600,000, so an active row
            // stamped exactly 113,600,000 is returned. Null or empty input returns null rather
            // than an empty list.
            long timestamp = System.currentTimeMillis();
            List<TimestampKey> old = new ArrayList<>();
            for (TimestampKey timestampKey : rows) {
                // uploaded rows older than one day
                if (timestampKey.active && timestampKey.timestamp <= timestamp - 86400000L) {
                    old.add(timestampKey);
                }
            }
            return old;
        }
        return null;
    }

    /**
     * Every value is made with "" +, so a null field is sent as the text "null". Only userId is
     * left out when null. The URL encoding of customValue runs inside the try, so an exception
     * there or in a later put returns the map filled up to that point.
     */
    public static Map<String, String> buildParams(SyncTask task, SessionTracker tracker) {
        Map<String, String> map = new HashMap<>(30);
        try {
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + task.osVersion);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + task.deviceModel);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + task.deviceBrand);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + task.sdkVersion);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + SessionTracker.getSdkBuild());
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + tracker.getPackageName());
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + tracker.getAppVersion());
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + task.totalMemory);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + task.freeMemory);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + tracker.deviceId);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + task.freeStorage);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + tracker.getAppVersion());
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + tracker.getVersionCode());
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + tracker.isDebuggable());
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + task.userAgent);
            if (tracker.userId != null) {
                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + tracker.userId);
            }
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    "" + URLEncoder.encode(task.customValue, StringDecoder.decode(new byte[]{}, new byte[]{})));
            // Error code, detail and extra are sent only for type 1 tasks.
            if (task.type == 1) {
                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + task.errorCode);
                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + task.errorDetail);
                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + task.errorExtra);
            }
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + task.processState);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + task.startTime);
            // The value written is the negation of task.foreground.
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    new StringBuilder().append(!task.foreground).toString());
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + tracker.cpuAbi);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + tracker.locale);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + tracker.getLaunchId());
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + tracker.timezone);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + tracker.networkType);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + tracker.carrier);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + tracker.language);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + tracker.romVersion);
            // Extra fields go in last, so a prefixed custom or system key equal to one of the keys
            // above would replace that entry.
            putExtraFields(map, task);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.logThrowableWarning(e);
        }
        return map;
    }

    /**
     * Paused tasks, which are merge heads, take the first name of the pair and all others take the
     * second. An unknown type or any exception gives an empty string instead of failing the
     * upload.
     */
    public static String getTypeName(SyncTask task) {
        try {
            Pair<String, String> pair = typePairs.get(task.type);
            if (pair == null) {
                DebugLog.logInfoFor(StringDecoder.decode(new byte[]{}, new byte[]{}), task.type);
                return "";
            }
            if (task.paused) {
                return pair.first;
            }
            return pair.second;
        } catch (Exception e) {
            DebugLog.logThrowableWarning(e);
            return "";
        }
    }

    /**
     * Only paused tasks send their log, the newline-separated list of merged timestamps built by
     * appendLines, mergeLogs and selectMergeTarget. An empty log adds nothing.
     */
    public static void addLogPayload(ArrayList<PayloadItem> result, SyncTask task) {
        if (!task.paused) {
            return;
        }
        String log = task.log;
        if (log != null && log.length() > 0) {
            try {
                result.add(new PayloadItem((byte) 1,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        task.log.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{}))));
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.logThrowableWarning(e);
            }
        }
    }

    /**
     * Reads the six summary columns that loadAll requests: rank is the row id used in the where
     * clauses, and active and paused are true only for a stored 1. Any exception while reading
     * gives null, and loadAll then treats the row as broken and deletes it.
     */
    public static TimestampKey fromCursorRecord(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            TimestampKey timestampKey = new TimestampKey();
            timestampKey.rank = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
            timestampKey.timestamp = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
            timestampKey.label = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
            timestampKey.active = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{},
                    new byte[]{}))) == 1;
            timestampKey.paused = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{},
                    new byte[]{}))) == 1;
            timestampKey.count = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
            return timestampKey;
        } catch (Throwable d) {
            if (!DebugLog.logThrowableWarning(d)) {
                d.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Runs only for type 1; addExtrasPayload covers the same message file for type 3. Copy
     * failures return null from copyFileToCache and add nothing.
     */
    public static void addMessageFilePayload(ArrayList<PayloadItem> result, SyncTask task, Context context) {
        if (task.type != 1) {
            return;
        }
        if (task.message != null) {
            try {
                PayloadItem item = copyFileToCache(StringDecoder.decode(new byte[]{}, new byte[]{}), context, task.message);
                if (item != null) {
                    DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    result.add(item);
                }
            } catch (Exception e) {
                DebugLog.logThrowableWarning(e);
            }
        }
    }

    /**
     * Lines are joined with no separator, so any line break must already be part of each line. The
     * list comes from the tracker, so every item in one batch gets the same breadcrumbs. An
     * encoding failure only prints a stack trace.
     */
    public static void addBreadcrumbsPayload(ArrayList<PayloadItem> result, List<String> lines) {
        if (lines != null && !lines.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (String line : lines) {
                builder.append(line);
            }
            try {
                result.add(new PayloadItem((byte) 1,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        builder.toString().getBytes(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only null is skipped; an empty string still adds a zero-length payload.
     */
    public static void addThreadDumpPayload(ArrayList<PayloadItem> result, String text) {
        if (text != null) {
            try {
                result.add(new PayloadItem((byte) 1,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        text.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{}))));
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.logThrowableWarning(e);
            }
        }
    }

    /**
     * Each task's retry count rises by one on every attempt, successful or not, and active records
     * whether this attempt succeeded. Tasks go to CrashCore.addCallback only in a second pass,
     * after every task in the list has been updated. A failure is logged even when the list is
     * empty.
     */
    public static void onUploadResult(boolean success, List<SyncTask> taskList) {
        if (taskList != null && taskList.size() > 0) {
            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), success);
            for (SyncTask syncTask : taskList) {
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        syncTask.taskId, syncTask.retryCount, syncTask.active, syncTask.paused);
                syncTask.retryCount++;
                syncTask.active = success;
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        syncTask.taskId, syncTask.retryCount, syncTask.active, syncTask.paused);
            }
            for (SyncTask syncTask : taskList) {
                CrashCore.getCore().addCallback(syncTask);
            }
            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), taskList.size());
        }
        if (!success) {
            DebugLog.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Copies the source file into the cache directory under the given name, reads that copy fully
     * in 4096-byte chunks, and returns it as a kind-2 payload named after the copy. The finally
     * block closes the stream and deletes the copy on both success and failure, so copies don't
     * pile up in the cache. Null path or context, a failed copy, or a read error gives null.
     */
    public static PayloadItem copyFileToCache(String name, Context context, String path) {
        if (path != null && context != null) {
            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), path);
            File source = new File(path);
            File cached = new File(context.getCacheDir(), name);
            if (!AppUtils.copyFile(source, cached, 5000)) {
                DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
                return null;
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            FileInputStream input = null;
            PayloadItem item;
            try {
                input = new FileInputStream(cached);
                byte[] buffer = new byte[4096];
                while (true) {
                    int read = input.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    output.write(buffer, 0, read);
                    output.flush();
                }
                byte[] data = output.toByteArray();
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), data.length);
                item = new PayloadItem((byte) 2, cached.getName(), data);
            } catch (Throwable e) {
                if (!DebugLog.logThrowableWarning(e)) {
                    e.printStackTrace();
                }
                return null;
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        if (!DebugLog.logThrowableWarning(e)) {
                            e.printStackTrace();
                        }
                    }
                }
                if (cached.exists()) {
                    DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    cached.delete();
                }
            }
            return item;
        }
        DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return null;
    }

    /**
     * Only the name, path and size of each attachment are carried over; the map keys are dropped.
     * A null or empty map gives null, not an empty list, so the item then has no attachment list.
     */
    public static ArrayList<AttachmentInfo> toAttachmentInfos(SyncTask task) {
        Map<String, AttachmentEntry> attachments = task.attachments;
        if (attachments != null && !attachments.isEmpty()) {
            ArrayList<AttachmentInfo> infos = new ArrayList<>(task.attachments.size());
            for (Map.Entry<String, AttachmentEntry> entry : task.attachments.entrySet()) {
                AttachmentInfo info = new AttachmentInfo();
                info.name = entry.getValue().name;
                info.path = entry.getValue().path;
                info.size = entry.getValue().size;
                infos.add(info);
            }
            return infos;
        }
        return null;
    }

    /**
     * Null path adds nothing. A null context is handled inside copyFileToCache, which returns
     * null, so nothing is added then either.
     */
    public static void addTracesFilePayload(ArrayList<PayloadItem> result, String path, Context context) {
        if (path != null) {
            try {
                PayloadItem item = copyFileToCache(StringDecoder.decode(new byte[]{}, new byte[]{}), context, path);
                if (item != null) {
                    DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    result.add(item);
                }
            } catch (Exception e) {
                DebugLog.logThrowableWarning(e);
            }
        }
    }

    /**
     * A null blob gives null, and loadRecords then deletes that row. The row id from the cursor
     * replaces the sequence inside the parcel, because toContentValues marshals a new task before
     * saveTask learns its row id, so the stored copy can hold an older value.
     */
    public static SyncTask fromCursorTask(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            byte[] blob = cursor.getBlob(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
            if (blob == null) {
                return null;
            }
            long j = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
            SyncTask syncTask = AppUtils.unmarshallParcelable(blob, SyncTask.CREATOR);
            if (syncTask != null) {
                syncTask.sequence = j;
            }
            return syncTask;
        } catch (Throwable d) {
            if (!DebugLog.logThrowableWarning(d)) {
                d.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Builds one where clause from a constant opening, each rank followed by a separator, and a
     * constant closing. The text after the last separator is cut off before the closing is added.
     * Delete errors are only logged, so callers carry on as if the rows were gone.
     */
    public static void deleteRowIds(List<TimestampKey> list) {
        if (list != null && list.size() != 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            for (TimestampKey timestampKey : list) {
                builder.append(timestampKey.rank);
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            StringBuilder sb = new StringBuilder(builder.substring(0,
                    builder.lastIndexOf(StringDecoder.decode(new byte[]{}, new byte[]{}))));
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String where = sb.toString();
            sb.setLength(0);
            try {
                int deleted = RecordStore.getStore()
                        .deleteRowsQuiet(StringDecoder.decode(new byte[]{}, new byte[]{}), where, null, null, true);
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}), deleted);
            } catch (Throwable d) {
                if (!DebugLog.logThrowableWarning(d)) {
                    d.printStackTrace();
                }
            }
        }
    }

    /**
     * Each task adds two constant pieces followed by its sequence, and the first four characters
     * of the joined text are removed before it is used as the where clause. The whole method runs
     * inside one try, so a failure while building the clause or deleting is only logged.
     */
    public static void deleteTasks(List<SyncTask> taskList) {
        try {
            if (taskList != null && taskList.size() != 0) {
                StringBuilder builder = new StringBuilder();
                for (SyncTask syncTask : taskList) {
                    builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    builder.append(syncTask.sequence);
                }
                String joined = builder.toString();
                String where = joined.length() > 0 ? joined.substring(4) : joined;
                builder.setLength(0);
                int deleted = RecordStore.getStore()
                        .deleteRowsQuiet(StringDecoder.decode(new byte[]{}, new byte[]{}), where, null, null, true);
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}), deleted);
            }
        } catch (Throwable d) {
            if (!DebugLog.logThrowableWarning(d)) {
                d.printStackTrace();
            }
        }
    }

    public static void addLogcatPayload(ArrayList<PayloadItem> result, String text) {
        if (text != null) {
            try {
                result.add(new PayloadItem((byte) 1,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        text.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{}))));
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.logThrowableWarning(e);
            }
        }
    }

    /**
     * Makes one event per task whose type has a label, all sharing the same success flag, elapsed
     * time, trigger and message. The list goes to uploadAsync even when no task had a label and it
     * is empty.
     */
    public static void reportUploadEvents(SyncManager syncManager, List<SyncTask> taskList, boolean success,
            long elapsed, String trigger, String message) {
        if (taskList != null && !taskList.isEmpty()) {
            List<EventUploader.Event> events = new ArrayList<>();
            for (SyncTask syncTask : taskList) {
                String label = typeLabels.get(syncTask.type);
                if (!TextUtils.isEmpty(label)) {
                    events.add(new EventUploader.Event(syncTask.taskId, label, syncTask.timestamp, success, elapsed,
                            trigger, message));
                }
            }
            EventUploader.getInstance().uploadAsync(events);
        }
    }

    /**
     * Replaces extraParams with a new map that keeps the input order. Blank keys are skipped, and
     * keys longer than 100 characters keep their first 100. Values longer than 100,000 characters
     * keep their last 100,000: a 150,000-character value becomes substring(50,000). If two long
     * keys share the same first 100 characters, the later entry overwrites the earlier one. A null
     * or empty map only logs a warning and leaves extraParams as it was.
     */
    public static void applyExtraParams(SyncTask syncTask, Map<String, String> map) {
        if (map != null && !map.isEmpty()) {
            syncTask.extraParams = new LinkedHashMap<>(map.size());
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (!AppUtils.isBlank(entry.getKey())) {
                    String key = entry.getKey();
                    if (key.length() > 100) {
                        key = key.substring(0, 100);
                        DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}), 100, key);
                    }
                    String value;
                    if (!AppUtils.isBlank(entry.getValue()) && entry.getValue().length() > 100000) {
                        value = entry.getValue().substring(entry.getValue().length() - 100000);
                        DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}), key, 100000);
                    } else {
                        value = entry.getValue();
                    }
                    syncTask.extraParams.put(key, value);
                    DebugLog.logInfoMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), key, value.length());
                }
            }
            return;
        }
        DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Starts at index 1 because selectMergeTarget passes element 0 of the same list as the target.
     * Each line from another task's log that the target's log does not already contain is appended
     * and counted in level. Example: target "100\n" and other "100\n200\n" gives "100\n200\n" with
     * level raised by one.
     */
    public static void mergeLogs(SyncTask syncTask, List<SyncTask> list) {
        StringBuilder builder = new StringBuilder(128);
        for (int i = 1; i < list.size(); i++) {
            String log = list.get(i).log;
            if (log != null) {
                for (String line : log.split("\n")) {
                    if (!syncTask.log.contains(line)) {
                        syncTask.level++;
                        builder.append(line);
                        builder.append("\n");
                    }
                }
            }
        }
        syncTask.log = syncTask.log + builder.toString();
    }

    /**
     * Checks five conditions in order: the tracker is enabled, the transport exists, the network
     * type is allowed unless skipNetworkCheck, the config allows network use, and the list is not
     * empty. Failing any one logs and returns with no callback, so retry counts and active flags
     * stay as they were. A throwable while building or sending is logged and likewise gives no
     * callback.
     */
    public final void upload(List<SyncTask> taskList, long timeoutMillis, boolean withTimeout, boolean forced,
            boolean skipNetworkCheck) {
        if (!SessionTracker.forContext(this.appContext).enabled) {
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        ConfigStore requestCore = this.transport;
        if (requestCore == null) {
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        if (!skipNetworkCheck && !requestCore.isNetworkAllowed(CrashCore.requiredNetworkType)) {
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        SessionConfig config = this.settings.getConfig();
        if (!config.networkEnabled) {
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
            DebugLog.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        if (taskList != null && taskList.size() != 0) {
            try {
                String baseUrl = config.baseUrl;
                String defaultMessage = SessionConfig.defaultMessage;
                Context context = this.appContext;
                SessionTracker tracker = SessionTracker.getExistingInstance();
                RequestBatch batch;
                // A null context or missing tracker makes the batch null, and the method returns.
                // The repeated checks inside the loop only matter for a null task.
                if (context != null && taskList != null && taskList.size() != 0 && tracker != null) {
                    batch = new RequestBatch();
                    batch.items = new ArrayList<>();
                    for (SyncTask syncTask : taskList) {
                        ArrayList<ReportItem> items = batch.items;
                        ReportItem item;
                        if (context != null && syncTask != null && tracker != null) {
                            item = new ReportItem();
                            item.typeName = getTypeName(syncTask);
                            item.timestamp = syncTask.timestamp;
                            item.fileName = syncTask.fileName;
                            item.detail = syncTask.detail;
                            item.category = syncTask.category;
                            item.content = syncTask.content;
                            item.processName = syncTask.processName;
                            item.taskId = syncTask.taskId;
                            item.tag = null;
                            item.buildVersion = syncTask.buildVersion;
                            item.buildId = syncTask.buildId;
                            item.sessionId = syncTask.sessionId;
                            item.note = null;
                            item.attachments = toAttachmentInfos(syncTask);
                            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), item.summary);
                            // Payloads are added in a fixed order, and each helper skips its part
                            // when the data is missing or does not apply to the task's type.
                            ArrayList<PayloadItem> payloads = new ArrayList<>(20);
                            addLogPayload(payloads, syncTask);
                            addLogcatPayload(payloads, syncTask.logcat);
                            addThreadDumpPayload(payloads, syncTask.threadDump);
                            addCustomLogPayload(payloads, syncTask.customLog);
                            addTracesFilePayload(payloads, syncTask.tracesPath, context);
                            addBlobEntry(payloads, syncTask.nativeDump);
                            addExtrasPayload(payloads, syncTask, context);
                            addMessageFilePayload(payloads, syncTask, context);
                            addBreadcrumbsPayload(payloads, tracker.breadcrumbs);
                            addBytesEntry(payloads, syncTask.responseBytes);
                            item.payloads = payloads;
                            // mergedCount is set only for paused merge heads, where level counts
                            // the timestamps merged into the log.
                            if (syncTask.paused) {
                                item.mergedCount = syncTask.level;
                            }
                            item.params = buildParams(syncTask, tracker);
                            // The process, thread and thread-group values are put after the extra
                            // params, so they replace any extra param with the same key.
                            item.customParams = new HashMap<>();
                            if (syncTask.extraParams != null && syncTask.extraParams.size() > 0) {
                                item.customParams.putAll(syncTask.extraParams);
                                DebugLog.logInfoMessage(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                        item.customParams.size());
                            }
                            Map<String, String> customParams = item.customParams;
                            DebugLog.logDebug(new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                    .append(syncTask.processId)
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(syncTask.threadId)
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(syncTask.threadGroup)
                                    .toString());
                            customParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + syncTask.processId);
                            customParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + syncTask.threadId);
                            customParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + syncTask.threadGroup);
                            String format = StringDecoder.decode(new byte[]{}, new byte[]{});
                            // Values for the debug summary; args[3] is whole seconds from start to
                            // report, for example (1,065,000 − 1,000,000) / 1000 = 65.
                            Object[] args = new Object[12];
                            args[0] = syncTask.fileName;
                            args[1] = syncTask.taskId;
                            args[2] = tracker.getLaunchId();
                            args[3] = (syncTask.timestamp - syncTask.startTime) / 1000L;
                            args[4] = syncTask.errorExtra;
                            args[5] = syncTask.foreground;
                            args[6] = syncTask.paused;
                            args[7] = syncTask.type == 1;
                            args[8] = syncTask.level;
                            args[9] = syncTask.log;
                            args[10] = syncTask.active;
                            args[11] = item.params.size();
                            DebugLog.logDebug(format, args);
                        } else {
                            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            item = null;
                        }
                        // A null task still adds a null entry to the batch.
                        items.add(item);
                    }
                } else {
                    DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    batch = null;
                }
                if (batch == null) {
                    DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }
                byte[] encodeBatch = RequestBuilder.encodeBatch(batch);
                if (encodeBatch == null) {
                    DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }
                BaseMessage route = RequestBuilder.buildRequest(this.appContext, 830, encodeBatch);
                if (route == null) {
                    DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }
                // The start time is taken just before sending, so the elapsed time passed to
                // reportUploadEvents covers only the transport call. The callback captures
                // taskList and withTimeout, so it reports on exactly this list.
                final long startTime = System.currentTimeMillis();
                final SyncManager syncManager = this;
                UploadCallback callback = new UploadCallback() {
                    @Override
                    public final void onComplete(boolean success, String message) {
                        long elapsed = System.currentTimeMillis() - startTime;
                        SyncManager.reportUploadEvents(syncManager, taskList, success, elapsed,
                                withTimeout
                                        ? StringDecoder.decode(new byte[]{}, new byte[]{})
                                        : StringDecoder.decode(new byte[]{}, new byte[]{}), message);
                        SyncManager.onUploadResult(success, taskList);
                    }
                };
                // Without a timeout the request goes through submit and forced is not passed; with
                // a timeout, runWithTimeout gets the timeout and the forced flag.
                if (!withTimeout) {
                    this.transport.submit(mode, route, baseUrl, defaultMessage, callback, false);
                    return;
                }
                this.transport.runWithTimeout(mode, route, baseUrl, defaultMessage, callback, timeoutMillis, forced);
            } catch (Throwable thr) {
                DebugLog.logInfoFor(StringDecoder.decode(new byte[]{}, new byte[]{}), thr.toString());
                if (!DebugLog.logThrowableError(thr)) {
                    thr.printStackTrace();
                }
            }
            return;
        }
        DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Runs only when CrashCore.immediateUpload is set; otherwise it only logs. The delay argument
     * is ignored in favour of a fixed 3000 ms timeout. Only type 7 uploads are forced, and
     * withTimeout is also passed as skipNetworkCheck, so a timed upload skips the network-type
     * check.
     */
    public final void uploadAll(SyncTask payload, long delay, boolean withTimeout) {
        if (CrashCore.immediateUpload) {
            DebugLog.logInfoMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
            List<SyncTask> list = new ArrayList<>();
            list.add(payload);
            upload(list, 3000L, withTimeout, payload.type == 7, withTimeout);
            return;
        }
        DebugLog.logInfoMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Returns true when the task was merged into storage and must not be saved again, false when
     * the caller should save it itself. Debug mode always returns false, as do types 0, 1 and 3
     * when merging is off. A merge happens when a same-label row is paused or at least
     * CrashCore.logLevel rows share the label. Example: logLevel 3 and three plain rows labelled A
     * give a new paused head holding three timestamps; it is inserted, and the three old rows are
     * deleted.
     */
    public final boolean loadAndSend(SyncTask syncTask, List<TimestampKey> list, List<TimestampKey> obsolete) {
        int type = syncTask.type;
        boolean isReport = type == 0 || type == 1;
        boolean isConfig = type == 3;
        if (Dispatcher.debugEnabled || ((isConfig || isReport) && !CrashCore.mergeEnabled)) {
            return false;
        }
        List<TimestampKey> matched = new ArrayList<>(10);
        boolean hasPaused = collectRows(syncTask, list, matched);
        try {
            if (hasPaused || matched.size() >= CrashCore.logLevel) {
                DebugLog.logInfoMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
                SyncTask target = selectMergeTarget(matched, syncTask);
                for (TimestampKey timestampKey : matched) {
                    // The target keeps its row; every other matched row joins obsolete. A new
                    // target has no stored sequence yet, so all matched rows are removed.
                    if (timestampKey.rank != target.sequence) {
                        obsolete.add(timestampKey);
                    }
                }
                // The target is saved before obsolete rows are deleted, so a failure in between
                // leaves the reports duplicated rather than lost. obsolete also holds the rows
                // processReport collected from filterOld, so those are deleted here too.
                saveTask(target);
                deleteRowIds(obsolete);
                DebugLog.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}));
                return true;
            }
        } catch (Exception e) {
            DebugLog.logThrowableWarning(e);
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return false;
    }

    /**
     * Builds the where clause from the ranks the same way deleteRowIds does, but cuts the trailing
     * separator only when the separator is present. Rows whose parcel cannot be restored are
     * collected into a second clause and deleted. Null or empty input, a null cursor or any error
     * gives null, and the cursor is always closed.
     */
    public final List<SyncTask> loadRecords(List<TimestampKey> list) {
        if (list != null && list.size() != 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            for (TimestampKey timestampKey : list) {
                builder.append(timestampKey.rank);
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (builder.toString().contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                builder = new StringBuilder(builder.substring(0,
                        builder.lastIndexOf(StringDecoder.decode(new byte[]{}, new byte[]{}))));
            }
            builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String where = builder.toString();
            builder.setLength(0);
            Cursor cursor = null;
            try {
                cursor = RecordStore.getStore()
                        .queryQuiet(StringDecoder.decode(new byte[]{}, new byte[]{}), null, where, null, null, true);
                if (cursor == null) {
                    return null;
                }
                List<SyncTask> records = new ArrayList<>();
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                int broken = 0;
                while (cursor.moveToNext()) {
                    SyncTask syncTask = fromCursorTask(cursor);
                    if (syncTask != null) {
                        records.add(syncTask);
                        continue;
                    }
                    try {
                        builder.append(cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        broken++;
                    } catch (Throwable d) {
                        DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }
                // The delete clause is always built but used only when at least one broken row id
                // was collected.
                String deleteWhere = (builder.toString()
                        .contains(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        ? new StringBuilder(builder.substring(0,
                        builder.lastIndexOf(StringDecoder.decode(new byte[]{}, new byte[]{}))))
                        : builder).append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .toString();
                if (broken > 0) {
                    int deleted = RecordStore.getStore()
                            .deleteRowsQuiet(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            deleteWhere, null, null, true);
                    DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}), deleted);
                }
                return records;
            } catch (Throwable th) {
                if (!DebugLog.logThrowableWarning(th)) {
                    th.printStackTrace();
                }
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Among the matched rows, paused ones are earlier merge heads. They are loaded in full, sorted
     * by SyncTask's natural order, and the first becomes the target, absorbing the others' logs.
     * If none can be loaded, the new task becomes the head with a cleared log and level 0. Plain
     * rows are then appended, and finally the new task's own timestamp is added when the target is
     * a different, stored task. An empty list returns the task unchanged.
     */
    public final SyncTask selectMergeTarget(List<TimestampKey> list, SyncTask syncTask) {
        if (list != null && !list.isEmpty()) {
            SyncTask target = null;
            List<TimestampKey> pausedKeys = new ArrayList<>(10);
            for (TimestampKey timestampKey : list) {
                if (timestampKey.paused) {
                    pausedKeys.add(timestampKey);
                }
            }
            if (!pausedKeys.isEmpty()) {
                List<SyncTask> stored = loadRecords(pausedKeys);
                if (stored != null && !stored.isEmpty()) {
                    Collections.sort(stored);
                    target = stored.get(0);
                    mergeLogs(target, stored);
                }
            }
            if (target == null) {
                syncTask.paused = true;
                syncTask.level = 0;
                syncTask.log = "";
                target = syncTask;
            }
            appendLines(target, list);
            if (target.timestamp != syncTask.timestamp && !target.log.contains("" + syncTask.timestamp)) {
                target.level++;
                target.log = target.log + syncTask.timestamp + "\n";
            }
            return target;
        }
        return syncTask;
    }

    /**
     * Returns early for types 0 and 1 when upload is disabled and for type 3 outside debug mode;
     * all other types pass. Past those checks the method only writes a debug log when dataSource
     * is set.
     */
    public final void checkSource(SyncTask syncTask) {
        int type = syncTask.type;
        if (type != 0) {
            if (type != 1) {
                if (type == 3 && !CrashCore.getCore().isDebugMode()) {
                    return;
                }
            } else if (!CrashCore.getCore().isUploadEnabled()) {
                return;
            }
        } else if (!CrashCore.getCore().isUploadEnabled()) {
            return;
        }
        if (dataSource != null) {
            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int sourceType = syncTask.type;
        }
    }

    /**
     * Returns null when there is no config, the network switch is off, or no rows exist. Rows from
     * filterOld are marked obsolete before the loop. Expired rows are both reported through
     * flushOld and deleted. Active rows from the last day leave the list but stay stored, and
     * active paused rows older than that stay pending. An unsent row is dropped once it is both at
     * least three attempts old and older than a day. Example: count 3 from two days ago is
     * deleted, while count 2 stays pending.
     */
    public final List<SyncTask> loadPending() {
        SessionConfig config = SessionManager.peekInstance().getConfig();
        if (config == null) {
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }
        if (!config.networkEnabled) {
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
            DebugLog.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }
        long currentTimeMillis = System.currentTimeMillis();
        long now = AppUtils.currentTime();
        List<TimestampKey> timestampKeys = loadAll();
        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                timestampKeys == null ? 0 : timestampKeys.size());
        if (timestampKeys != null && timestampKeys.size() > 0) {
            List<TimestampKey> obsolete = new ArrayList<>();
            List<TimestampKey> expired = new ArrayList<>();
            obsolete.addAll(filterOld(timestampKeys));
            timestampKeys.removeAll(obsolete);
            Iterator<TimestampKey> iterator = timestampKeys.iterator();
            while (iterator.hasNext()) {
                TimestampKey timestampKey = iterator.next();
                long timestamp = timestampKey.timestamp;
                // This expiry test uses AppUtils.currentTime, while the one-day windows below use
                // System.currentTimeMillis.
                if (timestamp < now - CrashCore.expiryMillis) {
                    expired.add(timestampKey);
                } else if (timestampKey.active) {
                    if (timestamp >= currentTimeMillis - 86400000L) {
                        iterator.remove();
                        continue;
                    }
                    if (timestampKey.paused) {
                        continue;
                    }
                } else if (timestampKey.count < 3L || timestamp >= currentTimeMillis - 86400000L) {
                    continue;
                }
                // Expired rows also reach this point, since their branch has no continue, so they
                // are removed from the list and deleted as well.
                iterator.remove();
                obsolete.add(timestampKey);
            }
            // flushOld runs before deleteRowIds because it reads the expired rows back from
            // storage to build their events.
            flushOld(expired);
            if (obsolete.size() > 0) {
                deleteRowIds(obsolete);
            }
            List<SyncTask> stale = new ArrayList<>();
            List<SyncTask> pending = loadRecords(timestampKeys);
            if (pending != null && pending.size() > 0) {
                String sdkVersion = SessionTracker.getExistingInstance().sdkVersion;
                Iterator<SyncTask> taskIterator = pending.iterator();
                while (taskIterator.hasNext()) {
                    SyncTask syncTask = taskIterator.next();
                    // A task stored under a different SDK version than the running one is removed
                    // from the result and deleted from storage.
                    if (!sdkVersion.equals(syncTask.sdkVersion)) {
                        taskIterator.remove();
                        stale.add(syncTask);
                    }
                }
            }
            if (stale.size() > 0) {
                deleteTasks(stale);
            }
            return pending;
        }
        return null;
    }

    /**
     * On success the returned row id becomes the task's sequence, so later merges, deletes and
     * replaces address this row. A negative result leaves the sequence as it was.
     */
    public final void saveTask(SyncTask syncTask) {
        if (syncTask == null) {
            return;
        }
        ContentValues contentValues = toContentValues(syncTask);
        if (contentValues != null) {
            long rowId = RecordStore.getStore()
                    .replaceRowQuiet(StringDecoder.decode(new byte[]{}, new byte[]{}), contentValues, null, true);
            if (rowId >= 0L) {
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                syncTask.sequence = rowId;
            }
        }
    }

    public final boolean handleTask(SyncTask syncTask) {
        return processReport(syncTask);
    }

    /**
     * True means the task ends up with no row of its own: it was null, filtered by substring or
     * regex, or merged. False means it was saved as its own row. Types other than 2 also write a
     * queue entry after clearing group 1. When more than 20 rows remain, one delete runs with a
     * where clause built only from constants, whatever rows are listed.
     */
    public final boolean processReport(SyncTask syncTask) {
        if (syncTask == null) {
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return true;
        }
        String content = syncTask.content;
        String filterPattern = CrashCore.filterPattern;
        boolean zContains;
        if (filterPattern != null && !filterPattern.isEmpty()) {
            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), CrashCore.filterPattern);
            if (content.contains(CrashCore.filterPattern)) {
                DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
                zContains = true;
            } else {
                zContains = false;
            }
        } else {
            zContains = false;
        }
        if (zContains) {
            return true;
        }
        if (matchesPattern(syncTask.content)) {
            return true;
        }
        if (syncTask.type != 2) {
            QueueEntry queueEntry = new QueueEntry();
            queueEntry.event_id = 1;
            queueEntry.extFlag = syncTask.userAgent;
            queueEntry.screenNameIndexHash = syncTask.sessionId;
            queueEntry.endTimestamp = syncTask.timestamp;
            RecordStore.getStore().clearGroup(1);
            RecordStore.getStore().saveEntry(queueEntry);
            DebugLog.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            DebugLog.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        List<TimestampKey> timestampKeys = loadAll();
        List<TimestampKey> obsolete = new ArrayList<>(10);
        if (timestampKeys != null && timestampKeys.size() > 0) {
            obsolete.addAll(filterOld(timestampKeys));
            timestampKeys.removeAll(obsolete);
            if (timestampKeys.size() > 20L) {
                StringBuilder builder = new StringBuilder();
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String where = builder.toString();
                builder.setLength(0);
                try {
                    int deleted = RecordStore.getStore()
                            .deleteRowsQuiet(StringDecoder.decode(new byte[]{}, new byte[]{}), where, null, null, true);
                    DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}), deleted);
                } catch (Throwable d) {
                    if (!DebugLog.logThrowableWarning(d)) {
                        d.printStackTrace();
                    }
                }
            }
            // A merge returns here at once, so the import event and the deletion below are
            // skipped; loadAndSend has already deleted obsolete.
            if (loadAndSend(syncTask, timestampKeys, obsolete)) {
                return true;
            }
        }
        saveTask(syncTask);
        // The import event is recorded only for types 0, 1 and 3 and is marked successful with
        // zero elapsed time.
        String typeName = typeNames.get(syncTask.type);
        if (!TextUtils.isEmpty(typeName)) {
            EventUploader.getInstance()
                    .importEvent(new EventUploader.Event(syncTask.taskId, typeName, syncTask.timestamp, true, 0L,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), null));
        }
        deleteRowIds(obsolete);
        DebugLog.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return false;
    }

    /**
     * Requests the six columns that fromCursorRecord reads. Returns null only when the query gives
     * no cursor; zero rows or a throwable give the list built so far. Rows that fail to parse are
     * collected by row id and deleted, and the cursor is always closed.
     */
    public final List<TimestampKey> loadAll() {
        List<TimestampKey> timestampKeys = new ArrayList<>();
        Cursor cursor = null;
        try {
            String[] columns = {StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})};
            cursor = RecordStore.getStore()
                    .queryQuiet(StringDecoder.decode(new byte[]{}, new byte[]{}), columns, null, null, null, true);
            if (cursor == null) {
                return null;
            }
            if (cursor.getCount() <= 0) {
                return timestampKeys;
            }
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int broken = 0;
            while (cursor.moveToNext()) {
                TimestampKey timestampKey = fromCursorRecord(cursor);
                if (timestampKey != null) {
                    timestampKeys.add(timestampKey);
                    continue;
                }
                try {
                    builder.append(cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                    builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    broken++;
                } catch (Throwable th) {
                    DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
            if (builder.toString().contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                builder = new StringBuilder(builder.substring(0,
                        builder.lastIndexOf(StringDecoder.decode(new byte[]{}, new byte[]{}))));
            }
            builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String where = builder.toString();
            builder.setLength(0);
            if (broken > 0) {
                int deleted = RecordStore.getStore()
                        .deleteRowsQuiet(StringDecoder.decode(new byte[]{}, new byte[]{}), where, null, null, true);
                DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}), deleted);
            }
            return timestampKeys;
        } catch (Throwable d) {
            if (!DebugLog.logThrowableWarning(d)) {
                d.printStackTrace();
            }
            return timestampKeys;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Emits one failed event with zero elapsed time for each listed task that has a label. It does
     * not delete the rows; loadPending does that after this call returns.
     */
    public final void flushOld(List<TimestampKey> list) {
        List<SyncTask> listLoadRecords = loadRecords(list);
        if (listLoadRecords != null && !listLoadRecords.isEmpty()) {
            List<EventUploader.Event> events = new ArrayList<>();
            for (SyncTask syncTask : listLoadRecords) {
                String label = typeLabels.get(syncTask.type);
                if (!TextUtils.isEmpty(label)) {
                    DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), syncTask.taskId, label);
                    events.add(new EventUploader.Event(syncTask.taskId, label, syncTask.timestamp, false, 0L,
                            StringDecoder.decode(new byte[]{}, new byte[]{}), null));
                }
            }
            EventUploader.getInstance().uploadAsync(events);
        }
    }

    /**
     * Does nothing without a task or when both the listener and the source are null. The first
     * gate in tasks with the task's type decides through canRun, and a type with no gate or no
     * typeRemap entry stops here. With a source set, it collects extra text into a one-entry map,
     * stores returned bytes as responseBytes, and then signals completion.
     */
    public final void runTask(SyncTask syncTask) {
        if (syncTask == null) {
            return;
        }
        if (handler == null && dataSource == null) {
            return;
        }
        Iterator<Task> it = SyncManager.tasks.iterator();
        boolean z;
        while (true) {
            if (!it.hasNext()) {
                z = false;
                break;
            }
            Task next = it.next();
            if (Task.matchesType(next, syncTask)) {
                z = next.canRun();
                break;
            }
        }
        if (!z) {
            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        listenerDataCall: {
            listenerTextCall: {
                try {
                    if (!SyncManager.typeRemap.containsKey(syncTask.type)) {
                        DebugLog.logWarning(new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                .append(syncTask.type).toString());
                        return;
                    }
                    int iIntValue = SyncManager.typeRemap.get(syncTask.type).intValue();
                    int type = syncTask.type;
                    Map<String, String> map;
                    // The source wins over the listener; the listener gets the remapped type code
                    // only when no source is set.
                    if (dataSource != null) {
                        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        ReportSource reportSource = dataSource;
                        String fileName = syncTask.fileName;
                        String category = syncTask.category;
                        String content = syncTask.content;
                        long timestamp = syncTask.timestamp;
                        String extras = reportSource.collectExtras();
                        if (extras != null) {
                            map = new HashMap<>(1);
                            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), extras);
                        } else {
                            map = null;
                        }
                    } else {
                        if (handler != null) {
                            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            handler.onReportText(iIntValue, syncTask.fileName, syncTask.detail, syncTask.content);
                            break listenerTextCall;
                        }
                        map = null;
                    }
                    applyExtraParams(syncTask, map);
                    DebugLog.logInfoMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    byte[] bytes;
                    if (dataSource != null) {
                        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        ReportSource reportSource = dataSource;
                        String fileName = syncTask.fileName;
                        String category = syncTask.category;
                        String content = syncTask.content;
                        long timestamp = syncTask.timestamp;
                        bytes = reportSource.getBytes();
                    } else {
                        if (handler != null) {
                            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            handler.onReportData(iIntValue, syncTask.fileName, syncTask.detail, syncTask.content);
                            break listenerDataCall;
                        }
                        bytes = null;
                    }
                    if (bytes == null) {
                        DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    } else {
                        // Bytes over the limit keep their first 100,000, unlike applyExtraParams,
                        // which keeps the tail of long values. Example: 150,000 bytes become
                        // Arrays.copyOf(bytes, 100,000).
                        if (bytes.length <= 100000) {
                            syncTask.responseBytes = bytes;
                        } else {
                            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}), bytes.length, 100000);
                            syncTask.responseBytes = Arrays.copyOf(bytes, 100000);
                        }
                        DebugLog.logInfoMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), bytes.length);
                    }
                    if (dataSource != null) {
                        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        ReportSource reportSource = dataSource;
                        String fileName = syncTask.fileName;
                        String detail = syncTask.detail;
                        String category = syncTask.category;
                        String content = syncTask.content;
                        long timestamp = syncTask.timestamp;
                        String buildVersion = syncTask.buildVersion;
                        String buildId = syncTask.buildId;
                        String taskId = syncTask.taskId;
                        String userAgent = syncTask.userAgent;
                        String sessionId = syncTask.sessionId;
                        if (!reportSource.sendTaskRunComplete()) {
                            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                    }
                    return;
                } catch (Throwable th2) {
                    DebugLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}), th2.getClass().getName());
                    if (!DebugLog.logThrowableWarning(th2)) {
                        th2.printStackTrace();
                    }
                    return;
                }
            }
            throw null;
        }
        throw null;
    }

    /**
     * Gate for type 6, which runs only while CrashCore reports logging enabled. The byte
     * constructor ignores its argument.
     */
    public static final class ListTask extends Task {
        public ListTask() {
            super(6, (byte) 0);
        }

        public ListTask(byte b) {
            this();
        }

        @Override
        public final boolean canRun() {
            return CrashCore.getCore().isLogEnabled();
        }
    }

    /**
     * Gate for type 5, which runs only while CrashCore reports the network enabled.
     */
    public static final class ResendTask extends Task {
        public ResendTask() {
            super(5, (byte) 0);
        }

        public ResendTask(byte b) {
            this();
        }

        @Override
        public final boolean canRun() {
            return CrashCore.getCore().isNetworkEnabled();
        }
    }

    /**
     * Gate for type 4, which runs only while CrashCore's ANR switch is on.
     */
    public static final class CleanupTask extends Task {
        public CleanupTask() {
            super(4, (byte) 0);
        }

        public CleanupTask(byte b) {
            this();
        }

        @Override
        public final boolean canRun() {
            return CrashCore.getCore().isAnrEnabled();
        }
    }

    /**
     * Gate for type 1, which shares the upload switch with type 0.
     */
    public static final class ExportTask extends Task {
        public ExportTask() {
            super(1, (byte) 0);
        }

        public ExportTask(byte b) {
            this();
        }

        @Override
        public final boolean canRun() {
            return CrashCore.getCore().isUploadEnabled();
        }
    }

    /**
     * Gate for type 0, which runs only while CrashCore reports upload enabled.
     */
    public static final class ReportTask extends Task {
        public ReportTask() {
            super(0, (byte) 0);
        }

        public ReportTask(byte b) {
            this();
        }

        @Override
        public final boolean canRun() {
            return CrashCore.getCore().isUploadEnabled();
        }
    }

    /**
     * Gate for type 2, which always runs.
     */
    public static final class PingTask extends Task {
        public PingTask() {
            super(2, (byte) 0);
        }

        public PingTask(byte b) {
            this();
        }

        @Override
        public final boolean canRun() {
            return true;
        }
    }

    /**
     * Gate for type 7, which always runs; uploadAll also forces uploads of this type.
     */
    public static final class ForceTask extends Task {
        public ForceTask() {
            super(7, (byte) 0);
        }

        public ForceTask(byte b) {
            this();
        }

        @Override
        public final boolean canRun() {
            return true;
        }
    }

    /**
     * Gate for type 3, which runs only in CrashCore debug mode, the same condition checkSource
     * applies to this type.
     */
    public static final class ConfigTask extends Task {
        public ConfigTask() {
            super(3, (byte) 0);
        }

        public ConfigTask(byte b) {
            this();
        }

        @Override
        public final boolean canRun() {
            return CrashCore.getCore().isDebugMode();
        }
    }

    /**
     * Each subclass fixes one task type and decides through canRun whether runTask may go on; the
     * byte argument of the second constructor is ignored.
     */
    public abstract static class Task {
        public final int type;

        public Task(int i) {
            this.type = i;
        }

        public Task(int i, byte b) {
            this(i);
        }

        public static boolean matchesType(Task task, SyncTask syncTask) {
            return task.type == syncTask.type;
        }

        public abstract boolean canRun();
    }
}
