/*
 * Receives the status of a report send and, only on status 0, marks the key reported and stores
 * the saved value.
 */
package cn.jiguang.report3;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.action.ActionFilter;
import cn.jiguang.api.ReportCallBack;
import cn.jiguang.log3.Logger;

import tll.rtle.rtle.support.StringDecoder;

public class ReportCallback implements ReportCallBack {
    public Context context;
    /**
     * Value stored on success; DeviceInfoReporter passes its digest here.
     */
    public String saveValue;
    public String key;

    public ReportCallback(Context context, String saveValue, String key) {
        this.context = context;
        this.saveValue = saveValue;
        this.key = key;
    }

    @Override
    public void onFinish(int status) {
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + status);
        // Any non-zero status leaves nothing marked or stored.
        if (status != 0) {
            return;
        }

        ActionFilter.markReported(context, key);

        // The key is marked even when there is no value to store.
        if (TextUtils.isEmpty(saveValue)) {
            return;
        }
        ActionFilter.storeValue(context, saveValue);

    }
}
