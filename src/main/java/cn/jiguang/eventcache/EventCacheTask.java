/*
 * Uploads the cached event summaries as a BaseAction. finishRecord gets the aggregated array from
 * EventCache.loadEvents, splits it into chunks and reports each chunk with its position, the chunk
 * count and a random UUID. Only after every chunk has gone out does it clear the cache and call
 * the parent's finishRecord.
 */
package cn.jiguang.eventcache;

import android.content.Context;

import cn.jiguang.action.BaseAction;
import cn.jiguang.action.SdkUtils;
import cn.jiguang.common.appinfo.AppPackageScanner;
import cn.jiguang.control.ActionController;
import cn.jiguang.log3.Logger;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import Strings2.text.codec.support.StringDecoder;

public class EventCacheTask extends BaseAction {
    /**
     * Set only as a side effect of getActionName.
     */
    public Context appContext;
    @Override
    public String getActionName(Context context) {
        this.appContext = context;
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public boolean isStored(Context context, String uId) {
        // Always true, so the stored check never blocks this action.
        return true;
    }

    @Override
    public void removeRecord(Context context, String uId) {
        super.removeRecord(context, uId);
    }

    @Override
    public void finishRecord(Context context, String uId) {
        if (ActionController.getInstance().isBlocked(2600)) {
            return;
        }
        try {
            JSONArray ja = EventCache.loadEvents(context);
            // A null array from a failed aggregation also ends here, and the file is kept for the
            // next run.
            if (null == ja || ja.length() == 0) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }

            ArrayList<JSONArray> jsonArrays = AppPackageScanner.splitJsonArray(ja);
            if (null == jsonArrays || jsonArrays.isEmpty()) {
                Logger.warnSilent(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }

            int total = jsonArrays.size();
            for (int i = 0; i < total; i++) {
                JSONObject jo = new JSONObject();
                JSONArray array = jsonArrays.get(i);
                // The index is 1-based, so three chunks are sent as 1 of 3, 2 of 3 and 3 of 3.
                jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), i + 1);
                jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), total);
                jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), array);
                // Each chunk gets its own UUID, even when chunks belong to the same run.
                jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), UUID.randomUUID().toString());
                SdkUtils.mergeJsonValue(context, jo, StringDecoder.decode(new byte[]{}, new byte[]{}));
                SdkUtils.reportObject(context, jo);
            }
            // If anything in the loop throws, this line is skipped and the file survives, so
            // chunks that were already sent go out again next time.
            EventCache.clearEvents(context);
            super.finishRecord(context, uId);

        } catch (Throwable e) {
            Logger.warnSilent(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    @Override
    public boolean isRecorded(Context context, String uId) {
        return super.isRecorded(context, uId);
    }
}
