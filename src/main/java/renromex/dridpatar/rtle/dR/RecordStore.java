/*
 * Stores records in a SQLite database that is opened through a shared DatabaseHelper, and converts
 * RecordEntry objects to and from ContentValues and cursor rows using decoded column names. One
 * RecordStore is created by initialize and fetched by getInstance. Its synchronized methods lock
 * that instance, so writes, reads and deletes do not interleave. Keyed blob entries go through
 * putBlob, replaceEntry, loadGroup and loadBlobMap, while generic rows go through replaceRow,
 * deleteRows and queryCursor. Operations can also be queued as RecordTask threads on
 * TaskScheduler, which call back into the static wrappers.
 */
package renromex.dridpatar.rtle.dR;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import renromex.dridpatar.rtle.DatabaseMigrator;
import tll.rtle.rtle.support.StringDecoder;

public final class RecordStore {
    /**
     * Set by the first initialize call and never cleared here.
     */
    public static RecordStore instance;

    /**
     * Static, so every RecordStore shares the helper from the most recent constructor call, and
     * all database access goes through it.
     */
    public static DatabaseHelper helper;

    /**
     * Replaces the static helper each time it runs; initialize guards the constructor so the
     * shared instance is built only once.
     */
    public RecordStore(Context context, List<DatabaseMigrator> migrators) {
        helper = new DatabaseHelper(context, migrators);
    }

    /**
     * Synchronized on the class so that concurrent first calls create only one instance. Later
     * calls ignore the context and migrators passed in and return the existing instance.
     */
    public static synchronized RecordStore initialize(Context context, List<DatabaseMigrator> migrators) {
        if (instance == null) {
            instance = new RecordStore(context, migrators);
        }
        return instance;
    }

    /**
     * Returns null until initialize has run. It shares the class lock with initialize, so it sees
     * the instance once that exists.
     */
    public static synchronized RecordStore getInstance() {
        return instance;
    }

    /**
     * Static wrappers that RecordTask.run calls with its captured store. Each forwards its
     * arguments to the matching instance method and returns that method's result.
     */
    public static boolean putBlobStatic(RecordStore store, int group, String key, byte[] data, ReportSource source) {
        return store.putBlob(group, key, data, source);
    }

    public static Cursor queryStatic(RecordStore store, boolean distinct, String table, String[] columns,
            String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit,
            ReportSource source) {
        return store.queryCursor(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit,
                source);
    }

    public static Map loadBlobMapStatic(RecordStore store, int group, ReportSource source) {
        return store.loadBlobMap(group, source);
    }

    public static boolean deleteBlobStatic(RecordStore store, int group, String key, ReportSource source) {
        return store.deleteEntry(group, key, source);
    }

    public static long replaceStatic(RecordStore store, String table, ContentValues values, ReportSource source) {
        return store.replaceRow(table, values, source);
    }

    public static int deleteRowsStatic(RecordStore store, String table, String whereClause, String[] whereArgs,
            ReportSource source) {
        return store.deleteRows(table, whereClause, whereArgs, source);
    }

    /**
     * Maps a keyed blob entry to ContentValues, returning null for a null entry or a blank key.
     * The id is added only when positive, key and timestamp are always added, and the blob only
     * when non-null. For example, an entry with id 0 and a null blob yields just two values. Any
     * exception while building is logged and gives null.
     */
    public static ContentValues toNamedValues(RecordEntry entry) {
        if (entry != null && !AppUtils.isBlank(entry.key)) {
            try {
                ContentValues values = new ContentValues();
                if (entry.id > 0) {
                    values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), entry.id);
                }
                values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), entry.key);
                values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), entry.timestamp);
                if (entry.blob != null) {
                    values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), entry.blob);
                }
                return values;
            } catch (Throwable t) {
                if (!AppLog.logThrowableWarning(t)) {
                    t.printStackTrace();
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Full mapping used by saveEntry. Unlike toNamedValues, it accepts any name, including a null
     * one, and also writes group, name and value. The id is still included only when positive, and
     * the blob only when non-null.
     */
    public static ContentValues toContentValues(RecordEntry entry) {
        if (entry == null) {
            return null;
        }

        try {
            ContentValues values = new ContentValues();
            if (entry.id > 0) {
                values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), entry.id);
            }
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), entry.group);
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), entry.name);
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), entry.value);
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    entry.timestamp);
            if (entry.blob != null) {
                values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), entry.blob);
            }
            return values;
        } catch (Throwable t) {
            if (!AppLog.logThrowableWarning(t)) {
                t.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Builds an entry from the row the cursor is already positioned on, reading only id,
     * timestamp, key and blob. Any exception from these reads, for instance for a column that is
     * not present, is caught, logged and returned as null, which loadGroup treats as an unreadable
     * row.
     */
    public static RecordEntry readNamedEntry(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        try {
            RecordEntry entry = new RecordEntry();
            entry.id = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
            entry.timestamp = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
            entry.key = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
            entry.blob = cursor.getBlob(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
            return entry;
        } catch (Throwable t) {
            if (!AppLog.logThrowableWarning(t)) {
                t.printStackTrace();
            }
            return null;
        }
    }

    // Runs a queued database operation on its own thread
    public final class RecordTask extends Thread {
        /**
         * Query parameters filled by configureQuery and read only by the type 3 branch of run.
         */
        public boolean distinct;
        public String table;
        public String[] columns;
        public String selection;
        public String[] selectionArgs;
        public String groupBy;
        public String having;
        public String orderBy;
        public String limit;

        /**
         * Delete parameters for type 2. No configure method sets them, so whoever creates the task
         * must assign them directly.
         */
        public String whereClause;
        public String[] whereArgs;

        /**
         * Blob parameters filled by configure and read by types 4, 5 and 6; type 5 uses only
         * group.
         */
        public int group;
        public String key;
        public byte[] data;

        /**
         * The enclosing store captured at construction, so run always works on the store that
         * created the task.
         */
        public RecordStore store;

        /**
         * Being an inner class, a task can only be created through a RecordStore instance. The
         * type chooses the branch that run takes, and the source is passed on to the store call.
         */
        public RecordTask(int type, ReportSource source) {
            this.store = RecordStore.this;
            this.type = type;
            this.source = source;
        }

        public final void configureQuery(boolean distinct,
                            String table,
                            String[] columns,
                            String selection,
                            String[] selectionArgs,
                            String groupBy,
                            String having,
                            String orderBy,
                            String limit) {
            this.distinct = distinct;
            this.table = table;
            this.columns = columns;
            this.selection = selection;
            this.selectionArgs = selectionArgs;
            this.groupBy = groupBy;
            this.having = having;
            this.orderBy = orderBy;
            this.limit = limit;
        }

        public final void configure(int group, String key, byte[] data) {
            this.group = group;
            this.key = key;
            this.data = data;
        }

        /**
         * Operation code read by run: 1 replaces a row, 2 deletes rows, 3 queries, 4 puts a blob,
         * 5 loads a blob map and 6 deletes a blob. Any other value does nothing.
         */
        public int type;
        /**
         * Row used by type 1; like the delete fields, no configure method sets it.
         */
        public ContentValues values;
        public ReportSource source;

        /**
         * Runs on the task's own thread and discards every result, so code that queues a task
         * cannot learn from it whether the operation succeeded.
         */
        @Override
        public final void run() {
            switch (type) {
                case 1:
                    replaceStatic(store, table, values, source);
                    break;
                case 2:
                    deleteRowsStatic(store, table, whereClause, whereArgs, source);
                    break;
                case 3:
                    Cursor cursor = queryStatic(
                            store, distinct, table, columns, selection, selectionArgs,
                            groupBy, having, orderBy, limit, source);
                    // Closed at once because run has nowhere to hand the cursor; leaving it open
                    // would hold database resources.
                    if (cursor != null) {
                        cursor.close();
                    }
                    break;
                case 4:
                    putBlobStatic(store, group, key, data, source);
                    break;
                case 5:
                    loadBlobMapStatic(store, group, source);
                    break;
                case 6:
                    deleteBlobStatic(store, group, key, source);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Same approach as readNamedEntry, but for the full row shape that toContentValues writes: id,
     * group, name, value, timestamp and blob. drainGroup treats a null return as a row to delete.
     */
    public static RecordEntry readEntry(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        try {
            RecordEntry entry = new RecordEntry();
            entry.id = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
            entry.group = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
            entry.name = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
            entry.value = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
            entry.timestamp = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
            entry.blob = cursor.getBlob(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
            return entry;
        } catch (Throwable t) {
            if (!AppLog.logThrowableWarning(t)) {
                t.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Inserts or replaces a row through SQLiteDatabase.replace and returns the resulting row id.
     * It returns -1 when the database or values are null, when replace reports failure, or when
     * anything throws.
     */
    public final synchronized long replaceRow(String table, ContentValues values, ReportSource source) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (db != null && values != null) {
                long id = db.replace(table, StringDecoder.decode(new byte[]{}, new byte[]{}), values);
                // replace returns -1 on failure, so any non-negative id means the row was written.
                // The outcome is logged with the table name in both cases.
                if (id >= 0) {
                    AppLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), table);
                } else {
                    AppLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}), table);
                }
                return id;
            }
        } catch (Throwable t) {
            if (!AppLog.logThrowableWarning(t)) {
                t.printStackTrace();
            }
        }

        return -1L;
    }

    /**
     * Synchronous forward to replaceRow; this method is not synchronized itself, but the callee
     * is.
     */
    public final long replaceRowQuiet(String table, ContentValues values, ReportSource source, boolean quiet) {
        return this.replaceRow(table, values, null);
    }

    /**
     * Returns the number of rows removed. It returns 0 when the database is unavailable or the
     * delete throws, so 0 cannot tell a failure apart from no matching rows.
     */
    public final synchronized int deleteRows(String table, String whereClause, String[] whereArgs, ReportSource source) {
        int count = 0;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (db != null) {
                count = db.delete(table, whereClause, whereArgs);
            }
        } catch (Throwable e) {
            if (!AppLog.logThrowableWarning(e)) {
                e.printStackTrace();
            }
        }
        return count;
    }

    public final int deleteRowsQuiet(String table, String whereClause, String[] whereArgs, ReportSource source, boolean immediate) {
        return this.deleteRows(table, whereClause, null, null);
    }

    /**
     * Writes a full entry, built with toContentValues, into a fixed decoded table. On success it
     * copies the id returned by replace back into entry.id, so a later save carries that id. It
     * returns false for a null entry, a null database, a failed mapping, a -1 result or any
     * exception.
     */
    public final synchronized boolean saveEntry(RecordEntry entry) {
        if (entry == null) {
            return false;
        } else {
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                if (db != null) {
                    ContentValues values = toContentValues(entry);
                    if (values != null) {
                        long id = db.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), values);
                        if (id >= 0) {
                            AppLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            entry.id = id;
                            return true;
                        }

                        return false;
                    }
                }
            } catch (Throwable t) {
                if (!AppLog.logThrowableWarning(t)) {
                    t.printStackTrace();
                }
            }

            return false;
        }
    }

    /**
     * Keyed-blob counterpart of saveEntry that uses toNamedValues, so it also returns false for a
     * blank key. putBlob relies on it, including its write-back of the id.
     */
    public final synchronized boolean replaceEntry(RecordEntry entry) {
        if (entry == null) {
            return false;
        } else {
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                if (db != null) {
                    ContentValues values = toNamedValues(entry);
                    if (values != null) {
                        long id = db.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), values);
                        if (id >= 0) {
                            AppLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            entry.id = id;
                            return true;
                        }

                        return false;
                    }
                }
            } catch (Throwable t) {
                if (!AppLog.logThrowableWarning(t)) {
                    t.printStackTrace();
                }
            }

            return false;
        }
    }

    /**
     * Returns an open cursor that the caller owns and must close, or null on failure. The lock
     * covers only creating the cursor, so iterating it later happens outside the lock. The
     * writable database is used even for this read.
     */
    public final synchronized Cursor queryCursor(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, ReportSource source) {
        Cursor cursor = null;

        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (db != null) {
                cursor = db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            }
        } catch (Throwable t) {
            if (!AppLog.logThrowableWarning(t)) {
                t.printStackTrace();
            }
        }

        return cursor;
    }

    /**
     * With immediate set, it queries synchronously and returns the cursor. Otherwise it queues a
     * type 3 RecordTask, which closes its own cursor, and returns null at once. Both paths pass
     * distinct as false and groupBy and having as null, whatever the arguments say.
     */
    public final Cursor queryAsync(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, ReportSource source, boolean immediate) {
        if (!immediate) {
            RecordStore.RecordTask task = new RecordStore.RecordTask(3, source);
            task.configureQuery(false, table, columns, selection, selectionArgs, null, null, orderBy, limit);
            TaskScheduler.getInstance().execute(task);
            return null;
        } else {
            return this.queryCursor(false, table, columns, selection, selectionArgs, null, null, orderBy, limit, source);
        }
    }

    public final Cursor queryQuiet(String table, String[] columns, String selection, String[] selectionArgs, ReportSource source, boolean immediate) {
        // Always takes the immediate path, so the caller gets a live cursor, or null, and must
        // close it.
        return this.queryAsync(false, table, columns, selection, null, null, null, null, null, null, true);
    }

    /**
     * Deletes a group's entries, narrowed to one key when the key is not blank. The where clause
     * is built from decoded fragments with the group and key appended as text, and no selection
     * arguments are passed. It returns true only if at least one row was removed, so both failure
     * and zero matches give false.
     */
    public final synchronized boolean deleteEntry(int group, String key, ReportSource source) {
        boolean result = false;

        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (db != null) {
                StringBuilder builder = AppUtils.isBlank(key) ? new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(group) : (new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}))).append(group).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(key).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String clause = builder.toString();
                int count = db.delete(StringDecoder.decode(new byte[]{}, new byte[]{}), clause, null);
                AppLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), count);
                if (count > 0) {
                    result = true;
                }
            }
        } catch (Throwable t) {
            if (!AppLog.logThrowableWarning(t)) {
                t.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Deletes the rows of one group. When group is negative, the where clause stays null, which
     * SQLiteDatabase.delete treats as deleting every row. getWritableDatabase is called outside
     * the try, so an exception from opening the database reaches the caller.
     */
    public final synchronized void clearGroup(int group) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db != null) {
            try {
                String whereClause = null;
                if (group >= 0) {
                    StringBuilder builder = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    builder.append(group);
                    whereClause = builder.toString();
                }

                int count = db.delete(StringDecoder.decode(new byte[]{}, new byte[]{}), whereClause, null);
                AppLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), count);
            } catch (Throwable t) {
                if (!AppLog.logThrowableWarning(t)) {
                    t.printStackTrace();
                }
            }
        }

    }

    /**
     * Wraps a keyed blob in a RecordEntry stamped with the current time and writes it through
     * replaceEntry. The group number is stored in entry.id, so toNamedValues writes it as the id
     * only when it is positive: group 5 gives id 5, while for group 0 the id is left out. Locking
     * happens inside replaceEntry.
     */
    public final boolean putBlob(int group, String key, byte[] data, ReportSource source) {
        boolean success = false;

        try {
            RecordEntry entry = new RecordEntry();
            entry.id = (long) group;
            entry.key = key;
            entry.timestamp = System.currentTimeMillis();
            entry.blob = data;
            success = this.replaceEntry(entry);
        } catch (Throwable t) {
            if (!AppLog.logThrowableWarning(t)) {
                t.printStackTrace();
            }
        }

        return success;
    }

    /**
     * When immediate is false, the write is queued on TaskScheduler as a type 4 task and true is
     * returned before it runs, so true only means the write was scheduled. Otherwise it writes
     * synchronously and returns the real outcome.
     */
    public final boolean putBlobQuiet(int group, String key, byte[] data, ReportSource source, boolean immediate) {
        if (!immediate) {
            RecordStore.RecordTask task = new RecordStore.RecordTask(4, null);
            task.configure(group, key, data);
            TaskScheduler.getInstance().execute(task);
            return true;
        } else {
            return this.putBlob(group, key, data, null);
        }
    }

    /**
     * Reads every row matching the group selection and converts each one with readNamedEntry. If
     * any row could not be converted, a delete is issued whose condition is the selection with its
     * first four characters removed. It returns the readable entries, or null when the database,
     * the cursor or any step fails. The finally block closes the cursor on every path.
     */
    public final synchronized List<RecordEntry> loadGroup(int group) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (db == null) {
                return null;
            }
            String selection = (new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}))).append(group).toString();
            cursor = db.query(StringDecoder.decode(new byte[]{}, new byte[]{}), null, selection, null, null, null, null);
            if (cursor == null) {
                return null;
            }

            StringBuilder result = new StringBuilder();
            List<RecordEntry> entries = new ArrayList<>();

            // A null entry marks an unreadable row. The loop then tries to read just its key into
            // the text buffer and carries on, so one bad row does not lose the rows after it.
            while (cursor.moveToNext()) {
                RecordEntry entry = readNamedEntry(cursor);
                if (entry != null) {
                    entries.add(entry);
                    continue;
                }
                try {
                    String key = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    result.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    result.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    result.append(key);
                } catch (Throwable t) {
                    AppLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }

            if (result.length() > 0) {
                result.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(group);
                String condition = selection.substring(4);
                int count = db.delete(StringDecoder.decode(new byte[]{}, new byte[]{}), condition, null);
                AppLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), count);
            }

            return entries;
        } catch (Throwable t) {
            if (!AppLog.logThrowableWarning(t)) {
                t.printStackTrace();
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Turns loadGroup's entries into a key-to-blob map and skips entries whose blob is null. It
     * returns null when loadGroup returns null, and an empty map when the group has no rows.
     * Because HashMap.put overwrites, two entries with the same key leave only the one that comes
     * later in the list.
     */
    public final Map<String, byte[]> loadBlobMap(int group, ReportSource source) {
        Map<String, byte[]> blobMap = null;
        try {
            List<RecordEntry> entries = this.loadGroup(group);
            if (entries != null) {
                blobMap = new HashMap<String, byte[]>();
                for (RecordEntry entry : entries) {
                    byte[] data = entry.blob;
                    if (data != null) {
                        blobMap.put(entry.key, data);
                    }
                }
            }
        } catch (Throwable t) {
            if (!AppLog.logThrowableWarning(t)) {
                t.printStackTrace();
            }
        }

        return blobMap;
    }

    public final Map<String, byte[]> getBlobMapQuiet(int group, ReportSource source, boolean immediate) {
        // Synchronous forward to loadBlobMap; it is not scheduled as a task.
        return this.loadBlobMap(group, null);
    }

    /**
     * Deletes the given records by id in a single delete call, whose condition has one clause per
     * record; a null or empty list does nothing. For records with ids 3 and 8, the builder
     * receives two clauses ending in 3 and 8, and the leading joiner is then trimmed. Opening the
     * database happens outside the try, as in clearGroup.
     */
    public final synchronized void deleteRecords(List<RecordEntry> records) {
        if (records != null && records.size() != 0) {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (db != null) {
                StringBuilder builder = new StringBuilder();

                for (RecordEntry entry : records) {
                    builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    builder.append(entry.id);
                }

                String conditions = builder.toString();
                if (conditions.length() > 0) {
                    // strip the joiner in front of the first clause
                    conditions = conditions.substring(4);
                }

                // The text has already been copied into conditions, so clearing the builder does
                // not change the delete below.
                builder.setLength(0);

                try {
                    int count = db.delete(StringDecoder.decode(new byte[]{}, new byte[]{}), conditions, null);
                    AppLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), count);
                } catch (Throwable t) {
                    if (!AppLog.logThrowableWarning(t)) {
                        t.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * Reads the rows of one group, or every row when the group is negative because the selection
     * stays null, and converts each with readEntry. Readable rows are returned and stay in the
     * table. Rows that readEntry cannot convert have their ids collected and are deleted in one
     * call. It returns null if the database or cursor is unavailable or anything throws.
     */
    public final synchronized List<RecordEntry> drainGroup(int group) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db == null) {
            return null;
        }

        Cursor cursor = null;
        try {
            String selection = null;
            if (group >= 0) {
                StringBuilder builder = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.append(group);
                selection = builder.toString();
            }

            cursor = db.query(StringDecoder.decode(new byte[]{}, new byte[]{}), null, selection, null, null, null, null);
            if (cursor == null) {
                return null;
            }

            StringBuilder remains = new StringBuilder();
            List<RecordEntry> entries = new ArrayList<RecordEntry>();

            while (cursor.moveToNext()) {
                RecordEntry entry = readEntry(cursor);
                if (entry != null) {
                    entries.add(entry);
                    continue;
                }
                try {
                    // Only the id is needed to delete the bad row; if even that read throws, a
                    // warning is logged and the row is kept.
                    long id = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    remains.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    remains.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    remains.append(id);
                } catch (Throwable t) {
                    AppLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }

            String condition = remains.toString();
            if (condition.length() > 0) {
                // strip the joiner in front of the first clause
                condition = condition.substring(4);
                int count = db.delete(StringDecoder.decode(new byte[]{}, new byte[]{}), condition, null);
                AppLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), count);
            }

            return entries;
        } catch (Throwable t) {
            if (!AppLog.logThrowableWarning(t)) {
                t.printStackTrace();
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
