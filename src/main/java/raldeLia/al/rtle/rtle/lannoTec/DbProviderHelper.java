/*
 * Stores and reads single key/value strings through the app's content provider at
 * DbProvider.getTypeTwoUri, and supplies the statement that creates that provider's table.
 * insertValue accepts a value only when its runtime class simple name matches one of six accepted
 * names, and it stores the value as text. storeValue calls insertValue with the fixed KEY.
 * loadValue queries the same URI for a key and returns the first match.
 */
package raldeLia.al.rtle.rtle.lannoTec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.n.account.core.data.DbProvider;

import accountkit.sdk.core.account.common.AccountUtils;

import tll.rtle.rtle.support.StringDecoder;

public class DbProviderHelper {
    public static final String KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Returns true only when the provider's insert returns a non-null Uri. A type that is not
     * accepted, a thrown exception or a null insert result gives false. The value must be
     * non-null, because getClass is called before any check.
     */
    public static <T> boolean insertValue(Context context, String key, T value) {
        ContentValues values = new ContentValues(2);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), key);

        // Only the supported value types are stored.
        String simpleName = value.getClass().getSimpleName();
        int typeIndex;
        // Switches on the hashCode of the name, then confirms with equals, because different names
        // can share a hash; any other name gives -1.
        switch (simpleName.hashCode()) {
            case -1808118735:
                typeIndex = simpleName.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 0 : -1;
                break;
            case -672261858:
                typeIndex = simpleName.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 1 : -1;
                break;
            case 2374300:
                typeIndex = simpleName.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 4 : -1;
                break;
            case 67973692:
                typeIndex = simpleName.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 3 : -1;
                break;
            case 1729365000:
                typeIndex = simpleName.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 2 : -1;
                break;
            case 2052876273:
                typeIndex = simpleName.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 5 : -1;
                break;
            default:
                typeIndex = -1;
                break;
        }
        if (typeIndex == -1) {
            return false;
        }
        String column = StringDecoder.decode(new byte[]{}, new byte[]{});
        try {
            // Every accepted type is stored as its String.valueOf text, so loadValue gets a string
            // back whatever the original type was.
            values.put(column, String.valueOf(value));
            return !(context.getContentResolver().insert(DbProvider.getTypeTwoUri(context), values) == null);
        } catch (Exception e) {
            return false;
        }
    }

    public static void storeValue(Context context, String value) {
        insertValue(context, KEY, value);
    }

    /**
     * Returns the column value from the first matching row. It returns null when the cursor is
     * null or empty, or when reading throws. A non-null cursor is closed in finally.
     */
    public static String loadValue(Context context, String key) {
        String storedValue = null;
        Cursor cursor = context.getContentResolver().query(DbProvider.getTypeTwoUri(context), null, StringDecoder.decode(new byte[]{}, new byte[]{}), new String[]{key}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    storedValue = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
                }
            } catch (Exception e) {
                storedValue = null;
            } finally {
               AccountUtils.closeQuietly(cursor);
            }
        }

        return storedValue;
    }

    public static class TableHelper {
        static {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        /**
         * Runs a single statement. DatabaseHelper.onCreate calls it, and so does onUpgrade for
         * databases older than version 3.
         */
        public static void createTable(SQLiteDatabase db) {
            db.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
    }
}
