/*
 * Opens and maintains an SQLite database through Android's SQLiteOpenHelper, retrying failed opens
 * and running a list of DatabaseMigrator hooks. The framework calls onCreate for a new file, and
 * onUpgrade or onDowngrade when the stored version differs from databaseVersion. Both version
 * paths run every migrator and then call checkSchema, whose result chooses between rerunning
 * onCreate and deleting the database file. onCreate runs a fixed series of SQL statements and then
 * each migrator's afterMigrate hook. The open methods, the lifecycle callbacks and checkSchema are
 * all synchronized on the helper instance, so for one instance they run one at a time.
 */
package renromex.dridpatar.rtle.dR;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import renromex.dridpatar.rtle.DatabaseMigrator;
import renromex.dridpatar.rtle.ipRdpl.poo.device.DeviceInfo;
import renromex.dridpatar.rtle.ipRdpl.poo.device.SessionTracker;
import tll.rtle.rtle.support.StringDecoder;

/**
 * Final, so the retry logic and callback behaviour cannot be overridden. Construct it with a
 * Context and an optional migrator list, then obtain databases through getReadableDatabase or
 * getWritableDatabase; the framework drives the create, upgrade and downgrade callbacks from
 * inside those calls.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Passed to the superclass at construction. Raising it makes the next open of an existing file
     * call onUpgrade, and lowering it calls onDowngrade. Because the value is read once in the
     * constructor, changing this public static later does not affect helpers that already exist.
     */
    public static int databaseVersion = 16;
    /**
     * Used twice: with a decoded suffix appended, it forms the file name given to the superclass,
     * and on its own it forms the path that onUpgrade and onDowngrade delete when checkSchema
     * fails.
     */
    public static String databaseName = StringDecoder.decode(new byte[]{}, new byte[]{});
    public Context context;
    /**
     * May be null. Each callback checks for null before iterating, and a null list skips every
     * migrator hook.
     */
    public List<DatabaseMigrator> migrators;

    public DatabaseHelper(Context context, List<DatabaseMigrator> migrators) {
        super(context, databaseName + StringDecoder.decode(new byte[]{}, new byte[]{}), null, databaseVersion);
        // Called only for its side effect on the shared tracker; the returned instance is
        // discarded.
        SessionTracker.getInstance(context);
        this.context = context;
        this.migrators = migrators;
    }

    // Opening the database is retried up to five times, sleeping 200 ms after each failure.

    @Override
    public final synchronized SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase database = null;
        int failureCount = 0;
        while (database == null && failureCount < 5) {
            failureCount++;
            try {
                database = super.getReadableDatabase();
            } catch (Throwable t) {
                Logger.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}), failureCount);
                if (failureCount == 5) Logger.logError(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // sleep 200ms
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return database;
    }

    @Override
    public final synchronized SQLiteDatabase getWritableDatabase() {
        // Same loop as getReadableDatabase, with one extra warning when every attempt has failed.
        // For example, if the first two attempts throw and the third succeeds, failureCount ends
        // at 3, the thread sleeps twice for about 400 ms in total, and the third database is
        // returned.
        SQLiteDatabase database = null;
        int failureCount = 0;
        while (database == null && failureCount < 5) {
            failureCount++;
            try {
                database = super.getWritableDatabase();
            } catch (Throwable t) {
                Logger.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}), failureCount);
                // On the fifth failure the error is logged, but the 200 ms sleep still runs before
                // the loop ends.
                if (failureCount == 5) Logger.logError(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // sleep 200ms
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    // An interrupt does not stop the retries. The exception is printed and the
                    // loop goes on to the next attempt.
                    e.printStackTrace();
                }
            }
        }
        // Callers can receive null here. This happens after five failed attempts, so they must
        // check the result before using it.
        if (database == null) Logger.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return database;
    }

    /**
     * The framework calls this only for a new database, from inside a getReadable or getWritable
     * call on this helper, which already holds the same monitor. Java locks are reentrant, so the
     * synchronized modifier does not block here.
     */
    @Override
    public final synchronized void onCreate(SQLiteDatabase db) {
        // now apply schema
        try {
            // One builder is reused for every statement. Each setLength(0) clears the previous
            // statement's text before the next one is appended.
            StringBuilder sql = new StringBuilder();

            sql.setLength(0);
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));

            Logger.logDebug(sql.toString());
            // Each statement is logged before it runs, so the debug log shows the last statement
            // attempted when one fails. The empty bind array means no arguments are substituted.
            db.execSQL(sql.toString(), new String[] {});

            sql.setLength(0);
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Logger.logDebug(sql.toString());
            db.execSQL(sql.toString(), new String[] {});

            sql.setLength(0);
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Logger.logDebug(sql.toString());
            db.execSQL(sql.toString(), new String[] {});

            sql.setLength(0);
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Logger.logDebug(sql.toString());
            db.execSQL(sql.toString(), new String[] {});

            sql.setLength(0);
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Logger.logDebug(sql.toString());
            db.execSQL(sql.toString(), new String[] {});

            sql.setLength(0);
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Logger.logDebug(sql.toString());
            db.execSQL(sql.toString(), new String[] {});

            sql.setLength(0);
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Logger.logDebug(sql.toString());
            db.execSQL(sql.toString(), new String[] {});

            sql.setLength(0);
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sql.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Logger.logDebug(sql.toString());
            db.execSQL(sql.toString(), new String[] {});
        } catch (Throwable t) {
            // All the statements share one try block. The first statement that throws stops the
            // rest, and the error is logged rather than rethrown, so the migrators below still run
            // on a partly built schema.
            if (!Logger.logThrowableError(t)) t.printStackTrace();
        }

        if (migrators == null)
            return;

        // Migrators run in list order, and each one has its own try block, so a failing
        // afterMigrate hook is logged and the next migrator still runs.
        Iterator<DatabaseMigrator> migrationIterator = migrators.iterator();
        while (migrationIterator.hasNext()) {
            DatabaseMigrator currMigration = migrationIterator.next();
            try {
                currMigration.afterMigrate(db);
            } catch (Throwable t) {
                if (!Logger.logThrowableError(t)) t.printStackTrace();
            }
        }
    }

    /**
     * The framework adds onDowngrade at API 11. Overriding it replaces the superclass behaviour
     * when the stored version is higher than databaseVersion.
     */
    @TargetApi(11)
    @Override
    public final synchronized void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // On SDK levels below 11 the whole body is skipped, so the downgrade runs no migrators and
        // no schema check.
        if (DeviceInfo.getSdkInt() >= 11) {
            Logger.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}), oldVersion, newVersion);

            if (migrators != null) {
                Iterator<DatabaseMigrator> migrationIterator = migrators.iterator();
                while (migrationIterator.hasNext()) {
                    DatabaseMigrator currMigration = migrationIterator.next();
                    try {
                        // Each migrator receives both versions, for example old 17 and new 16, and
                        // decides for itself what to change. One migrator's failure is logged and
                        // does not stop the others.
                        currMigration.migrateSchema(db, oldVersion, newVersion);
                    } catch (Throwable t) {
                        if (!Logger.logThrowableError(t)) t.printStackTrace();
                    }
                }
            }

            // A passing check reruns the full create sequence, including every afterMigrate hook,
            // on the existing database. A failing check leads to deletion of the file instead.
            if (checkSchema(db))
                onCreate(db);
            else {
                Logger.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
                File dbFile = context.getDatabasePath(databaseName);
                if (dbFile != null) {
                    // The file is deleted only if it is writable, and the boolean result of delete
                    // is ignored, so a failed delete is silent.
                    if (dbFile.canWrite())
                        dbFile.delete();
                }
            }
        }
    }

    @Override
    public final synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The upgrade path matches the downgrade path except that it calls upgradeSchema and has
        // no SDK check. For example, a stored version of 15 with databaseVersion 16 passes old 15
        // and new 16 to each migrator.
        Logger.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}), oldVersion, newVersion);

        if (migrators != null) {
            Iterator<DatabaseMigrator> migrationIterator = migrators.iterator();
            while (migrationIterator.hasNext()) {
                DatabaseMigrator currMigration = migrationIterator.next();
                try {
                    currMigration.upgradeSchema(db, oldVersion, newVersion);
                } catch (Throwable t) {
                    if (!Logger.logThrowableError(t)) t.printStackTrace();
                }
            }
        }

        // onCreate is reached here on an existing database, so its statements run against tables
        // that may already exist. Any error is caught and logged inside onCreate.
        if (checkSchema(db))
            onCreate(db);
        else {
            Logger.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
            File dbFile = context.getDatabasePath(databaseName);
            if (dbFile != null) {
                if (dbFile.canWrite())
                    dbFile.delete();
            }
        }
    }

    // Runs one statement per schema element; false if any of them fails.
    public final synchronized boolean checkSchema(SQLiteDatabase db) {
        // Every throwable, including failures of execSQL or of reading the array, is caught here,
        // logged, and turned into a false result. That result sends onUpgrade and onDowngrade to
        // the file deletion branch.
        try {
            String[] schemaElements = new String[] {};

            for (int i = 0; i < 3; i++) {
                String element = schemaElements[i];
                // Each statement is a decoded prefix followed by one element, run with no bind
                // arguments. The loop index runs from 0 to 2 regardless of the array's length.
                db.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}) + element, new String[]{});
            }
        } catch (Throwable t) {
            if (!Logger.logThrowableError(t))
                t.printStackTrace();
            return false;
        }

        // Reached only when all three statements run without throwing.
        return true;
    }
}
