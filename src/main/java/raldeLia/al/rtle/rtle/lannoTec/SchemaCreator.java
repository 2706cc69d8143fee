/*
 * Supplies the statement that DatabaseHelper.onCreate runs to create one table, inside the same
 * transaction as the other tables.
 */
package raldeLia.al.rtle.rtle.lannoTec;

import android.database.sqlite.SQLiteDatabase;

import tll.rtle.rtle.support.StringDecoder;

public class SchemaCreator {

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Executes one statement on the given database. Unlike TableHelper.createTable, it is not
     * called from onUpgrade, so only newly created databases get it.
     */
    public static void createSchema(SQLiteDatabase db) {
        db.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

}
