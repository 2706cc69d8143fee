/*
 * Base for reports sent through JCoreInterface: reportIfAllowed asks the subclass's isReportable
 * and, if that returns true, calls send. send builds the JSON through buildReport, which takes the
 * subclass's toJson and adds the timestamp. It then wraps the JSON with fillBaseReport under
 * getTag, records it through EventReporter and passes it to JCoreInterface.report.
 */
package cn.jiguang.verifysdk.report;

import android.content.Context;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.verifysdk.test.EventReporter;
import cn.jiguang.verifysdk.util2.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public abstract class BaseReport {
    public long timestamp;

    public BaseReport(long timestamp) {
        this.timestamp = timestamp;
    }

    public abstract String getTag();
    public abstract boolean isReportable(Context ctx);
    public abstract JSONObject toJson();

    public void reportIfAllowed(Context ctx) {
        if (isReportable(ctx)) {
            send(ctx);
        } else {
            LogUtil.warn(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{})+getTag());
        }
    }

    public void send(Context ctx) {
        // Any Throwable raised while building or sending is caught and logged, never rethrown, so
        // overrides that call super.send carry on afterward.
        try {
            String tag = getTag();
            JSONObject payload = JCoreInterface.fillBaseReport(buildReport(), tag);
            EventReporter.report(10001, StringDecoder.decode(new byte[]{},new byte[]{}), tag, payload);
            JCoreInterface.report(ctx, payload, true);
            LogUtil.warn(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{})+payload.toString()+StringDecoder.decode(new byte[]{},new byte[]{})+hashCode());
        } catch (Throwable e) {
            LogUtil.fatal(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{})+e);
        }
    }

    public JSONObject buildReport() {
        JSONObject json = toJson();
        // A null toJson result skips the timestamp and is returned as null.
        if (json != null) {
            try {
                json.put(StringDecoder.decode(new byte[]{},new byte[]{}), timestamp);
            } catch (JSONException e) { /* ignore */ }
        }
        return json;
    }

    public long getTimestamp() { return timestamp; }
}
