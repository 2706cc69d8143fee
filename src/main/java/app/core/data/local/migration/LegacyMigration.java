/*
 * Copies every row of one table from an older on-device SQLite database into a database the caller
 * supplies, then deletes the older database's files. The table and column names are decoded once
 * in the static initializer. They are shared by createTable, copyLegacyRows and dropTable, so the
 * SQL statements and the ContentValues keys always use the same names. copyLegacyRows inserts into
 * newDb under tableName, so newDb must already hold a table with those columns.
 */
package app.core.data.local.migration;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;

import cn.jiguang.util.IoUtils;
import app.common.base.util.ByteDecoder;

public class LegacyMigration {

    /**
     * The same name is the source table in the legacy query and the target of the inserts, so both
     * databases must use it.
     */
    public static final String tableName = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String versionColumn;
    public static final String keyColumn;
    public static final String typeColumn;
    public static final String hashColumn;
    public static final String pathColumn;
    public static final String dataColumn;
    public static final String flagsColumn;
    public static final String valueColumn;
    public static final String lengthColumn;
    public static final String encodingColumn;
    public static final String mimeColumn;
    public static final String ownerColumn;
    public static final String timestampColumn;
    public static final String extraColumn;

    static {
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        versionColumn = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        keyColumn = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        typeColumn = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        hashColumn = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        pathColumn = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        dataColumn = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        flagsColumn = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        valueColumn = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        lengthColumn = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        encodingColumn = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        mimeColumn = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        ownerColumn = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        timestampColumn = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        extraColumn = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Runs one decoded SQL statement without the null or open check that dropTable makes, so the
     * caller must pass an open database.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Returns without a result on a null context, a null or closed database, or a missing legacy
     * file. Exceptions during the copy are swallowed, so callers cannot tell whether any rows
     * moved.
     */
    public static void copyLegacyRows(Context context, SQLiteDatabase newDb) {
        if (context == null || newDb == null || !newDb.isOpen()) {
            return;
        }
        String legacyDatabase = ByteDecoder.decode(new byte[]{});
        // Stops before any file lookup when the decoded legacy name equals a second decoded
        // string.
        if (TextUtils.equals(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}),
                legacyDatabase)) {
            return;
        }
        File legacyFile = null;
        // An exception here, such as the IllegalArgumentException Android throws for a name
        // containing a path separator, leaves legacyFile null, and the next check returns.
        try {
            legacyFile = context.getDatabasePath(legacyDatabase);
        } catch (Exception ignored) {
        }
        if (legacyFile == null || !legacyFile.exists()) {
            return;
        }
        String legacyPath = legacyFile.getAbsolutePath();
        if (TextUtils.isEmpty(legacyPath)) {
            return;
        }

        SQLiteDatabase legacyDb;
        Cursor cursor = null;
        try {
            // The legacy database is opened read-only, so its rows are not changed before the
            // files are deleted.
            legacyDb = SQLiteDatabase.openDatabase(legacyPath, null, SQLiteDatabase.OPEN_READONLY, null);
            cursor = legacyDb.query(tableName, null, null, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ContentValues values = new ContentValues();
                    // If a column is absent, getColumnIndex returns -1 and the getter throws.
                    // Control then jumps to the catch and skips the deletion step, so the legacy
                    // files are kept.
                    values.put(keyColumn, cursor.getString(cursor.getColumnIndex(keyColumn)));
                    values.put(typeColumn, cursor.getString(cursor.getColumnIndex(typeColumn)));
                    // A SQL NULL in an int or long column comes back as 0 here, not null.
                    values.put(versionColumn, cursor.getInt(cursor.getColumnIndex(versionColumn)));
                    values.put(hashColumn, cursor.getString(cursor.getColumnIndex(hashColumn)));
                    values.put(pathColumn, cursor.getString(cursor.getColumnIndex(pathColumn)));
                    values.put(dataColumn, cursor.getString(cursor.getColumnIndex(dataColumn)));
                    values.put(encodingColumn, cursor.getString(cursor.getColumnIndex(encodingColumn)));
                    values.put(flagsColumn, cursor.getInt(cursor.getColumnIndex(flagsColumn)));
                    values.put(lengthColumn, cursor.getInt(cursor.getColumnIndex(lengthColumn)));
                    values.put(valueColumn, cursor.getString(cursor.getColumnIndex(valueColumn)));
                    values.put(ownerColumn, cursor.getString(cursor.getColumnIndex(ownerColumn)));
                    values.put(timestampColumn, cursor.getLong(cursor.getColumnIndex(timestampColumn)));
                    values.put(extraColumn, cursor.getString(cursor.getColumnIndex(extraColumn)));
                    values.put(mimeColumn, cursor.getString(cursor.getColumnIndex(mimeColumn)));
                    // With CONFLICT_REPLACE, a row whose unique key already exists in newDb is
                    // overwritten. A repeated run therefore replaces rows instead of failing on
                    // duplicates.
                    newDb.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                } while (cursor.moveToNext());
            }
            // The legacy database is closed before its files are deleted below.
            if (legacyDb != null && legacyDb.isOpen()) {
                legacyDb.close();
            }
            // Remove the legacy database and its companion files once copied.
            for (String name : context.databaseList()) {
                // A prefix match catches companion files. For example, a legacy name "a.db" also
                // matches "a.db-journal", as well as any other database whose name starts with the
                // same text.
                if (name.startsWith(legacyDatabase)) {
                    // deleteDatabase removes the named file together with its journal, WAL and
                    // shared-memory files.
                    SQLiteDatabase.deleteDatabase(context.getDatabasePath(name));
                }
            }
        } catch (Exception ignored) {
        } finally {
            // The cursor is closed on every path, whether the copy finished or threw.
            IoUtils.closeQuietly(cursor);
        }
    }

    /**
     * Runs its decoded statement only on a non-null, open database; otherwise it does nothing.
     */
    public static void dropTable(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            db.execSQL(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
