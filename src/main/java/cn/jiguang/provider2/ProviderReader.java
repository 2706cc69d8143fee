/*
 * Runs one content-provider query and returns one column from the first row. The URI is built from
 * a decoded base address, with segment appended for types 1 and 2. It is called on ProviderCache's
 * handler thread, and any Exception is logged and turned into a null result.
 */
package cn.jiguang.provider2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.jiguang.action.SdkUtils;
import cn.jiguang.log3.Logger;

import tll.rtle.rtle.support.StringDecoder;

/**
 * 内容提供者读取器，封装不同类型的查询逻辑。
 *
 * 主要用途：
 * - 依据类型构造解码后的 {@link Uri} 并执行 {@link android.content.ContentResolver#query} 查询；
 * - 读取特定列值并在缺失或异常时返回空值，避免崩溃；
 * - 通过日志跟踪查询过程中的错误，与上层缓存协同工作。
 */
public class ProviderReader {

    public Context context;

    public ProviderReader(Context context){
        this.context = context;
    }

    /**
     * Returns null when the cursor is null, has no rows or the query throws; a type other than 0,
     * 1 or 2 leaves uri null before the query.
     */
    public String queryProvider(int type, String segment) {
        String result = null;
        Uri uri = null;
        try {
            switch (type) {
                case 0:
                    String address = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    uri = Uri.parse(address);
                    break;
                case 1:
                    // segment is appended as given, so a null segment is concatenated as the text
                    // null.
                    uri = Uri.parse(SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{})) + segment);
                    break;
                case 2:
                    uri = Uri.parse(SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{})) + segment);
                    break;
                default:
                    break;
            }
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    // Only the first row is read, and any further rows are ignored.
                    result = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
                }
                cursor.close();
            } else {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Exception e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return result;
    }
}
