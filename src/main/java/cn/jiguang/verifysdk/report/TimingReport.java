/*
 * Measures how long one operation takes using start and stop, and reports the result code and the
 * duration. isReportable sends the report when there is no session, or when the session's
 * rateConfig is missing or has maxAttempts exactly 1.
 */
package cn.jiguang.verifysdk.report;

import android.content.Context;
import android.os.SystemClock;

import cn.jiguang.verifysdk.auth.AuthManager;
import cn.jiguang.verifysdk.auth.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class TimingReport extends BaseReport {
    public long startTime;
    public int costTime;
    public int result;

    public TimingReport(long timestamp) {
        super(timestamp);
    }

    @Override
    public String getTag() {
        return StringDecoder.decode(new byte[]{},new byte[]{});
    }

    public void start() { startTime = SystemClock.elapsedRealtime(); }
    /**
     * Does nothing unless start ran. elapsedRealtime counts milliseconds since boot, so a start at
     * 1000 and a stop at 1250 give costTime 250, and a second stop overwrites that value.
     */
    public void stop()  { if (startTime > 0) costTime = (int) Math.abs(SystemClock.elapsedRealtime() - startTime); }
    public void setResult(int result) { this.result = result; }

    @Override
    public boolean isReportable(Context ctx) {
        if (AuthManager.getInstance().hasSession()) {
            SdkConfig.RateConfig rc = AuthManager.getInstance().getSession().rateConfig;
            return rc == null || rc.maxAttempts == 1;
        }
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(new byte[]{},new byte[]{}), result);
            json.put(StringDecoder.decode(new byte[]{},new byte[]{}), costTime);
        } catch (JSONException e) { e.printStackTrace(); }
        return json;
    }
}
