// Stand-in for the account SDK's account content provider (org.n.account.core.data.DbProvider). The SDK's table
// definitions are hidden strings, so the stand-in keeps no rows: queries find nothing, inserts store nothing.
package org.n.account.core.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class DbProvider extends ContentProvider {
    /** Whether an account row is known to exist; null until looked up. */
    public static Boolean dbReady;

    public static Uri getTypeZeroUri(Context context) {
        return uri(context, "0");
    }

    public static Uri getTypeOneUri(Context context) {
        return uri(context, "1");
    }

    public static Uri getTypeTwoUri(Context context) {
        return uri(context, "2");
    }

    private static Uri uri(Context context, String table) {
        return Uri.parse("content://" + context.getPackageName() + ".account.provider/" + table);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
