/*
 * Creates and migrates the app's SQLite database at schema version 5. On creation it hands table
 * setup to AccountTable, SchemaCreator and DbProviderHelper.TableHelper, then seeds the database
 * from legacy rows.
 */
package raldeLia.al.rtle.rtle.lannoTec;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import sdk.account.client.core.SessionStore;

import tll.rtle.rtle.support.StringDecoder;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 5;

    public Context context = null;

    public DatabaseHelper(Context context) {
        super(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All three tables are created inside one transaction, and the legacy rows are copied only
        // after endTransaction has committed it.
        db.beginTransaction();
        AccountTable.createTable(db);
        SchemaCreator.createSchema(db);
        DbProviderHelper.TableHelper.createTable(db);
        db.setTransactionSuccessful();
        db.endTransaction();
        AccountTable.copyLegacyRows(context, db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The upgrade steps add up: a database at version 2 runs both blocks, one at version 3
        // runs only the second, and version 4 or later runs neither.
        if (oldVersion < 3) {
            DbProviderHelper.TableHelper.createTable(db);
        }
        if (oldVersion < 4) {
            AccountTable.upgradeTable(db);
            SessionStore.clearSession(context.getApplicationContext(), null);
        }
    }
}
