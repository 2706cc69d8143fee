/*
 * Sets one column to 0 on the DbProvider type-one rows matched by a decoded selection string,
 * passing no selection arguments.
 */
package sdk.account.client.core.data;

import android.content.ContentValues;
import android.content.Context;

import org.n.account.core.data.DbProvider;

import tll.rtle.rtle.support.StringDecoder;

public class DbCleaner {

    public static void clean(Context context) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
        context.getContentResolver().update(DbProvider.getTypeOneUri(context), values, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

}
