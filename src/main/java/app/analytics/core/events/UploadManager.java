/*
 * Turns events into cached rows and uploads them in batches. buildEntries, reached directly or
 * through importEvent, turns each Event into an Entry whose content string combines SessionTracker
 * fields with event fields. It writes those entries to a RecordStore table with storeEntries and
 * then hands them to uploadAsync. upload posts at most 30 contents through httpClient and deletes
 * those rows through persistEntries only when the status is 200, so rows stay cached until a post
 * succeeds. purgeOld reloads the whole table, deletes rows older than seven days and retries the
 * rest. The shared instance comes from Holder.
 */
package app.analytics.core.events;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import renromex.dridpatar.rtle.ipRdpl.poo.device.SessionTracker;
import tll.rtle.rtle.support.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

// Caches events in a local table and uploads them.
public final class UploadManager {

    /**
     * Holds the shared instance; Java initialises the nested class, and so builds the instance, on
     * the first call to getInstance rather than when UploadManager loads.
     */
    public static final class Holder {
        /**
         * Uses the byte constructor, which only delegates to the no-argument one; the public
         * constructors still allow other instances.
         */
        public static final UploadManager instance = new UploadManager((byte) 0);

        public static UploadManager getInstance() {
            return instance;
        }
    }

    /**
     * Formats event timestamps inside buildEntries; Locale.US keeps digits and month names the
     * same whatever the device locale is.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.US);

    /**
     * Used only by upload, whose postList result decides whether the posted rows are deleted.
     */
    public final HttpUploader httpClient = new HttpUploader();

    public UploadManager() {
    }

    public UploadManager(byte b) {
        this();
    }

    public static UploadManager getInstance() {
        return Holder.getInstance();
    }

    // a cached row
    public static final class Entry {
        /**
         * Built in buildEntries as the event id, a decoded separator and the label; persistEntries
         * matches rows for deletion by these keys.
         */
        public String key;
        public long timestamp;
        /**
         * The full string that upload posts; it is also stored in the table so later retries need
         * no Event.
         */
        public String content;

        public static String keyOf(Entry entry) {
            return entry.key;
        }

        public final String getContent() {
            return content;
        }

        public final String getKey() {
            return key;
        }

        public final long getTimestamp() {
            return timestamp;
        }

        public final void setContent(String content) {
            this.content = content;
        }

        public final void setKey(String key) {
            this.key = key;
        }

        public final void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        @Override
        public final String toString() {
            // Logged for each row read by loadEntries.
            return StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    key + '\'' +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    timestamp +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    content + '\'' +
                    '}';
        }
    }

    // raw event data
    public static final class Event {
        public String id;
        public String label;
        public long timestamp;
        public boolean enabled;
        public long duration;
        public String source;
        /**
         * Appended to the content only when non-empty.
         */
        public String extra;

        public Event() {
        }

        public Event(String id, String label, long timestamp, boolean enabled, long duration, String source, String extra) {
            this.id = id;
            this.label = label;
            this.timestamp = timestamp;
            this.enabled = enabled;
            this.duration = duration;
            this.source = source;
            this.extra = extra;
        }

        public static String extraOf(Event event) {
            return event.extra;
        }

        public final String getId() {
            return id;
        }

        public final String getLabel() {
            return label;
        }

        public final long getTimestamp() {
            return timestamp;
        }

        public final boolean isEnabled() {
            return enabled;
        }

        public final long getDuration() {
            return duration;
        }

        public final String getSource() {
            return source;
        }

        public final String getExtra() {
            return extra;
        }
    }

    // joins the keys of the entries, separated by the given delimiter
    // an empty iterable gives an empty string
    public static String join(String delimiter, Iterable<Entry> entries) {
        // For keys k1 and k2 the result is P k1 S D P k2 S, where P and S are the decoded wrap
        // strings and D the delimiter; persistEntries embeds this in a where clause.
        StringBuilder sb = new StringBuilder();
        Iterator<Entry> it = entries.iterator();

        if (!it.hasNext()) {

            return "";
        }

        // first key, without a delimiter before it
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(Entry.keyOf(it.next())).append(StringDecoder.decode(new byte[]{}, new byte[]{}));

        // Each later key gets the delimiter first, so no delimiter trails the last key.
        while (it.hasNext()) {

            sb.append(delimiter)
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(Entry.keyOf(it.next()))
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        return sb.toString();
    }

    /**
     * Static bridge so the Runnable in uploadAsync can call upload on the captured instance.
     */
    public static void uploadAll(UploadManager ins, List entries) {
        ins.upload(entries);
    }

    public static void storeEntries(List<Entry> entries) {
        for (Entry entry : entries) {

            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), entry.getKey(), entry.getTimestamp(), entry.getContent());

            // The try sits inside the loop, so a failed write is logged and the remaining entries
            // are still stored.
            try {

                ContentValues values = new ContentValues();

                values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), entry.getKey());
                values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), entry.getTimestamp());
                values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), entry.getContent());

                // The column names and the table name are decoded strings that must match those
                // used by loadEntries and persistEntries.
                RecordStore.getInstance().replaceRowQuiet(StringDecoder.decode(new byte[]{}, new byte[]{}), values, null, true);

            } catch (Throwable e) {
                AppLogger.logThrowableError(e);
            }
        }
    }

    /**
     * Returns null when the query yields no cursor or no rows; otherwise it returns a list, which
     * may be partial if reading a row throws.
     */
    public static List<Entry> loadEntries() {

        // columns to select
        String[] projection = {
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}),
        };

        // The order and option passed to queryCursor decide which rows come first, and so which 30
        // upload sends when purgeOld retries.
        String sortOrder = StringDecoder.decode(new byte[]{}, new byte[]{});

        String sortOption = StringDecoder.decode(new byte[]{}, new byte[]{});

        Cursor cursor = RecordStore.getInstance().queryCursor(false, StringDecoder.decode(new byte[]{}, new byte[]{}), projection, null, null, null, null, sortOrder, sortOption, null);

        if (cursor == null) {

            return null;
        }

        // no rows
        if (cursor.getCount() <= 0) {

            // Closed here because the finally block below is not reached on this early return.
            cursor.close();

            return null;
        }

        List<Entry> entries = new ArrayList<Entry>();

        try {
            // iterate over each row selected
            while (cursor.moveToNext()) {

                Entry entry = new Entry();

                entry.setKey(cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{}))));

                entry.setTimestamp(cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{}))));

                entry.setContent(cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{}))));

                AppLogger.logDebug(entry.toString());

                entries.add(entry);
            }

        } catch (Throwable e) {
            // Rows read before the failure stay in the list and are still returned.
            AppLogger.logThrowableError(e);
        } finally {

            cursor.close();
        }

        return entries;
    }

    public final void uploadAsync(List<Entry> entries) {
        // On the main thread the upload is handed to TaskScheduler; on any other thread it runs
        // synchronously on the caller's thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            final UploadManager ins = UploadManager.this;
            // on the main thread, hand the upload to the scheduler
            TaskScheduler.instance().execute(new Runnable() {
                @Override
                public final void run() {
                    uploadAll(ins, entries);
                }
            });
        } else {
            // Already off the main thread, so no extra hop is needed.
            upload(entries);
        }
    }

    // deletes the given entries from the cache table
    public final void persistEntries(List<Entry> entries) {
        // Returning early avoids building a where clause from an empty key list.
        if (entries == null || entries.isEmpty()) {
            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), entries.size());

        try {

            // Wraps the joined keys in a decoded prefix and suffix to form the delete condition.
            String where =
                    new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(join(StringDecoder.decode(new byte[]{}, new byte[]{}), entries))
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .toString();

            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), where);
            RecordStore.getInstance().deleteRowsQuiet(StringDecoder.decode(new byte[]{}, new byte[]{}), where, null, null, true);

        } catch (Throwable e) {
            // A failed delete is only logged, so the rows remain and can be posted again later.
            AppLogger.logThrowableError(e);
        }
    }

    /**
     * Each valid event becomes one Entry; the same list is then both stored and uploaded.
     */
    public final void buildEntries(List<Event> events) {
        if (events == null || events.isEmpty()) {
            AppLogger.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), events.size());

        List<Entry> entries = new ArrayList<Entry>();

        for (Event event : events) {

            // Null events and events with an empty label are skipped without stopping the others.
            if (event == null || TextUtils.isEmpty(event.getLabel())) {

                AppLogger.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));

                continue;
            }

            // Looked up for each event, and its fields go into every content string.
            SessionTracker cfg = SessionTracker.getExistingInstance();

            // events are skipped while there is no tracker
            if (cfg == null) {
                AppLogger.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
                continue;
            }

            // Fields are joined with decoded separators; the booleans enabled and debugMode are
            // written as 1 or 0, and the timestamp goes through dateFormat, while the entry's own
            // timestamp stays in raw milliseconds.
            String content =
                    new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(cfg.platform)
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(cfg.processName)
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(cfg.appId)
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(cfg.getSessionKey())
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(cfg.apiKey)
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(event.getLabel())
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(event.isEnabled() ? 1 : 0)
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(dateFormat.format(new Date(event.getTimestamp())))
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(event.getDuration())
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(cfg.getEnvironment())
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(cfg.debugMode ? 1 : 0)
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(event.getSource())
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(event.getId())
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(cfg.getAccountId())
                            .toString();

            final String extra = Event.extraOf(event);

            // An empty or null extra adds nothing, so the content ends at the account id.
            if (!TextUtils.isEmpty(extra)) {
                content += StringDecoder.decode(new byte[]{}, new byte[]{}) + extra;
            }

            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), event.getId(), event.getLabel(), event.getTimestamp(), event.isEnabled(), event.getDuration(), event.getSource(), event.getExtra());

            // Two events with the same id and label get the same key.
            final String key = event.getId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + event.getLabel();

            Entry entry = new Entry();
            entry.setKey(key);
            entry.setTimestamp(event.getTimestamp());
            entry.setContent(content);

            entries.add(entry);
        }

        // store the new entries, then try to upload them
        storeEntries(entries);
        // Runs after storeEntries, so the rows already exist for persistEntries to delete on
        // success.
        uploadAsync(entries);
    }

    // purge data which is more than a week old, but keep non-old data in the queue for the usual upload
    public final void purgeOld() {

        // load the persisted cache
        List<Entry> entries = loadEntries();

        if (entries == null || entries.isEmpty()) {
            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), entries.size());

        // old entries move from entries to purged; the iterator allows removal while looping
        Iterator<Entry> it = entries.iterator();

        List<Entry> purged = new ArrayList<Entry>();

        while (it.hasNext()) {

            // 604800000 ms is 7 × 24 × 3600 × 1000, one week; an entry stamped eight days before
            // nowMillis is purged, one stamped six days before is kept.
            Entry entry = it.next();

            // older than seven days
            if (entry.getTimestamp() < AppUtils.nowMillis() - 604800000L) {

                AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), entry.getContent());
                purged.add(entry);
                // Removing through the iterator avoids a ConcurrentModificationException, and it
                // leaves entries holding only the rows still to upload.
                it.remove();
            }
        }

        // remove all old entries at once
        persistEntries(purged);

        // retry uploading entries which are sub-week old
        uploadAsync(entries);
    }

    /**
     * Validates a single event, then reuses the batch path with a one-element list.
     */
    public final void importEvent(Event event) {

        if (event == null || TextUtils.isEmpty(event.getLabel())) {
            AppLogger.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));

        buildEntries(Collections.singletonList(event));
    }

    /**
     * Sends at most 30 entries per call; for 45 entries the first 30 are posted and, on status
     * 200, deleted, while the other 15 stay cached for a later purgeOld.
     */
    public final void upload(List<Entry> entries) {
        if (entries == null || entries.isEmpty()) {
            AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), entries.size());

        if (entries.size() > 30) {
            // subList is a view of the first 30 entries, so persistEntries below deletes only
            // those posted.
            entries = entries.subList(0, 30);
        }

        List<String> itBlob = new ArrayList<String>();

        for (Entry entry : entries) {
            itBlob.add(entry.getContent());
        }

        // Only the content strings are sent; the keys stay local for the deletion.
        Pair status = httpClient.postList(itBlob);

        AppLogger.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), status.first, status.second);

        // do not purge the cache unless successful
        if ((int) status.first == 200) {
            // Any status other than 200 leaves every row in the table.
            persistEntries(entries);
        }
    }
}
