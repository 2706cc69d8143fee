/*
 * Queries a content provider at a fixed URI and returns the named column of the first row, or
 * null. A null context, a null cursor or an empty result all give null.
 */
package deviceid.security.sdk.core.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import renromex.lrptl.rtle.rdRe.lookup.IdResolver;
import tll.rtle.rtle.support.StringDecoder;

/**
 *  通过   ContentProvider
 */
public class ContentProviderIdProvider implements IdResolver {
    /**
     * 全局的  URI
     */
    public static final String CONTENT_URI = StringDecoder.decode(new byte[]{}, new byte[]{});

    @Override
    public String resolveId(Context context) {
        String resultId = null;
        if (context == null) {
            return null;
        }
        //获取ContentResolver, 获取能操作ContentProvider 的 uri
        Uri uri = Uri.parse(CONTENT_URI);
        ContentResolver contentResolver = context.getContentResolver();
        //在AUTHORITIES的ContentProvider中去寻找能满足uri的信息  如果能找打,返回  cursor
        Cursor query = contentResolver.query(uri, null, null, null, null);
        if (query != null) {
            while (query.moveToNext()) {
                //只读取第一行
                resultId = query.getString(query.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
                // Only the first row is ever read; later rows are ignored.
                break;
            }
            // Closed only on the normal path; an exception from getString would leave the cursor
            // open.
            query.close();
        }
        return resultId;
    }
}
