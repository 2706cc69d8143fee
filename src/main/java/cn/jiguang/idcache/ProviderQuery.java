/*
 * Reads one string value from a content provider whose URI is derived once in the constructor
 * through SdkUtils.decryptWithKey. queryValue passes the key as the only selection argument. It
 * then reads one named column from the first row and returns it. An empty key gives "", while a
 * missing row, a null cursor or an exception gives null.
 */
package cn.jiguang.idcache;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import cn.jiguang.action.SdkUtils;
import cn.jiguang.log3.Logger;

import tll.rtle.rtle.support.StringDecoder;

public class ProviderQuery {
    public Context context;
    public String uriString="";

    public ProviderQuery(Context context){
        this.context=context;
        this.uriString = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public String queryValue(String key) {
        if (TextUtils.isEmpty(key)){
            return "";
        }
        String value = null;
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse(uriString);
            // The key goes in selectionArgs with a null selection, so how it is matched is left to
            // the provider.
            cursor = context.getContentResolver().query(uri, null, null, new String[]{key},null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    value = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
                }
                cursor.close();
            }else {
                String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                String message = StringDecoder.decode(new byte[]{}, new byte[]{});
                // A null cursor, for example when no provider answers the URI, is only logged at
                // debug level, and null is returned.
                Logger.debug(tag, message);
            }
        } catch (Exception e) {
            String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
            Logger.warn(tag, prefix+e.getMessage());
        }

        return value;
    }
}
