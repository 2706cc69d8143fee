/*
 * Reports a pair of ints once per change. isReportable compares the pair's key with the value
 * PreferenceStore returns, and send reports the pair and then stores the new key. buildReport is
 * overridden, so the payload is just toJson with no timestamp.
 */
package cn.jiguang.verifysdk.report;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.verifysdk.auth.PreferenceStore;
import cn.jiguang.verifysdk.util2.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class PairReport extends BaseReport {
    public int firstValue;
    public int secondValue;

    public PairReport(long timestamp, int pub, int classid) {
        super(timestamp);
        this.firstValue = pub;
        this.secondValue = classid;
    }

    private String key() {
        // Joins both numbers with a decoded separator to form the string that is compared with and
        // saved to PreferenceStore.
        return firstValue + StringDecoder.decode(new byte[]{},new byte[]{}) + secondValue;
    }

    @Override
    public String getTag() {
        return StringDecoder.decode(new byte[]{},new byte[]{});
    }

    // Skips empty pairs and pairs identical to the last one stored
    @Override
    public boolean isReportable(Context ctx) {
        String stored = PreferenceStore.getInstance().loadAccount(ctx);
        // A 0,0 pair is skipped only when nothing is stored; if a stored value differs from the
        // 0,0 key, the pair is still reported.
        if (TextUtils.isEmpty(stored) && firstValue == 0 && secondValue == 0) {
            LogUtil.warn(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}));
            return false;
        }
        if (key().equals(stored)) {
            LogUtil.warn(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}));
            return false;
        }
        return true;
    }

    @Override
    public JSONObject toJson() {
        // The payload puts the two values in a two-element array inside an inner object, which
        // sits under a key of the wrapper.
        JSONObject wrapper = new JSONObject();
        try {
            JSONArray arr = new JSONArray();
            arr.put(firstValue);
            arr.put(secondValue);
            JSONObject key = new JSONObject();
            key.put(StringDecoder.decode(new byte[]{},new byte[]{}), arr);
            wrapper.put(StringDecoder.decode(new byte[]{},new byte[]{}), key);
        } catch (JSONException e) { e.printStackTrace(); }
        return wrapper;
    }

    @Override
    public void send(Context ctx) {
        super.send(ctx);
        // Runs even when super.send failed, because BaseReport.send catches every Throwable, so
        // the key is saved either way.
        PreferenceStore.getInstance().storeKey(ctx, key());
    }

    @Override
    public JSONObject buildReport() {
        return toJson();
    }
}
