/*
 * Carries one string, content, as a report built on BaseReport; it is always reportable, and
 * toJson wraps content under a single decoded key in a fresh JSONObject.
 */
package cn.jiguang.verifysdk.payload;

import android.content.Context;

import cn.jiguang.verifysdk.report.BaseReport;

import org.json.JSONException;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

/**
 * 上报Payload
 */
public class VerifyPayload extends BaseReport {

    public String content;

    /**
     * The timeout goes straight to BaseReport; this class keeps no timing of its own.
     */
    public VerifyPayload(final long timeoutMillis) {
        super(timeoutMillis);
    }
    @Override
    public String getTag() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public void setContent(final String content) {
        this.content = content;
    }

    @Override
    public boolean isReportable(Context context) {
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed, so callers still get an object, then without the
        // content entry.
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
