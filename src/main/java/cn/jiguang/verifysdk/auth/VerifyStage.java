/*
 * Reports one stage of verification: it times the stage, collects ReportItem records and turns
 * them into JSON for BaseReport. markStart and markStop measure stageDuration; markPaused and
 * markResumed toggle the static useRealtime flag and record a pause point, from which
 * computeTotalDuration derives totalDuration once. Whether a stage may be sent depends on its type
 * and the rate flags of the current AuthManager session, and isLastRecordRetryable forwards to the
 * newest record's own check.
 */
package cn.jiguang.verifysdk.auth;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.jiguang.verifysdk.report.BaseReport;
import tll.rtle.rtle.support.StringDecoder;

public class VerifyStage extends BaseReport {
    /**
     * Static, so a pause on any stage switches every stage to its fallback duration until some
     * stage resumes.
     */
    public static boolean useRealtime = true;
    /**
     * Selects the tag, the reporting rate flag and which optional JSON fields are written.
     */
    public AuthTask.VerifyContextConfig type;
    /**
     * Set only by markStart; separate from the start time handed to BaseReport in the constructor.
     */
    public long startTime;
    /**
     * Elapsed-realtime point recorded by markPaused; 0 means no pause has been recorded.
     */
    public long stopTime;
    /**
     * Used as totalDuration whenever useRealtime is false.
     */
    public long fallbackDuration;
    public int retryCount;
    public int stageDuration;
    public int totalDuration;
    public int index;
    public String info = "";
    /**
     * Copy-on-write list, so records can be added from other threads while describeRecords
     * iterates over a snapshot.
     */
    public List<ReportItem> records = new CopyOnWriteArrayList<>();
    public String label;
    public String errorMessage;

    /**
     * startTime goes to BaseReport only; the timestamp argument becomes fallbackDuration.
     */
    public VerifyStage(AuthTask.VerifyContextConfig stateType, int index, long startTime, long timestamp) {
        super(startTime);
        this.index = index;
        this.type = stateType;
        this.fallbackDuration = timestamp;
    }

    /**
     * totalDuration is measured only once, on the first call after a pause: stopTime 10000 and a
     * clock of 12500 give 2500, and later calls keep that value. If useRealtime is false it is
     * then replaced by fallbackDuration, truncated to int.
     */
    private void computeTotalDuration() {
        if (this.stopTime > 0 && this.totalDuration == 0) {
            this.totalDuration = (int) Math.abs(SystemClock.elapsedRealtime() - this.stopTime);
        }
        if (!useRealtime) {
            this.totalDuration = (int) this.fallbackDuration;
        }
    }

    @Override
    public String getTag() {
        // Each known type maps to its own fixed tag; any other type gives an empty tag.
        String state;
        switch (this.type) {
            case DETAILED:
                state = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case BASIC:
                state = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case INDEXED:
                state = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            default:
                state = "";
                break;
        }
        return state;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public boolean isReportable(Context context) {
        // Reporting is allowed by default and stays allowed when there is no session, no rate
        // config, or the type has no case below.
        boolean isReportable = true;
        if (AuthManager.getInstance().hasSession()) {
            SdkConfig.RateConfig rateConfig = AuthManager.getInstance().getSession().rateConfig;
            if (rateConfig != null) {
                // Based on the state flags in rateConfig and current type, determine if reporting is allowed
                switch (this.type) {
                    case DETAILED:
                        isReportable = (rateConfig.limitPerMinute == 1);
                        break;
                    case BASIC:
                        isReportable = (rateConfig.limitPerDay == 1);
                        break;
                    case INDEXED:
                        isReportable = (rateConfig.limitPerHour == 1);
                        break;
                }
            }
        }
        return isReportable;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // A JSONException is swallowed, so the caller gets whatever fields were added before
            // it.
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.retryCount);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.stageDuration);
            if (this.type == AuthTask.VerifyContextConfig.DETAILED || this.type == AuthTask.VerifyContextConfig.INDEXED) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.info);
            }
            // Omitted until positive, so a stage never paused sends no total unless the fallback
            // applies.
            if (this.totalDuration > 0) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.totalDuration);
            }
            if (!TextUtils.isEmpty(this.errorMessage)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.errorMessage);
            }
            if (this.type == AuthTask.VerifyContextConfig.INDEXED) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.index);
            }
            JSONArray array = new JSONArray();
            // Each record gets its list position as index; a null slot is skipped but still uses
            // up its number, so indices can have gaps.
            for (int i = 0; i < this.records.size(); i++) {
                ReportItem item = this.records.get(i);
                if (item != null) {
                    array.put(item.toJson(i));
                }
            }
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), array);
        } catch (JSONException e) {
        }
        return json;
    }

    public boolean isLastRecordRetryable() {
        ReportItem item;
        // False when there are no records or the last slot is null.
        if (this.records.size() <= 0 || (item = this.records.get(this.records.size() - 1)) == null) {
            return false;
        }
        return item.isRetryable();
    }

    public String describeRecords() {
        StringBuilder sb = new StringBuilder();
        for (ReportItem item : this.records) {
            if (item != null) {
                sb.append(item.describe());
            }
        }
        return sb.toString();
    }

    public void markStart() {
        this.startTime = SystemClock.elapsedRealtime();
    }

    public void markStop() {
        // Without a prior markStart, stageDuration keeps its old value.
        if (this.startTime > 0) {
            this.stageDuration = (int) Math.abs(SystemClock.elapsedRealtime() - this.startTime);
        }
        // Called here too so the total is filled in when the stage stops.
        computeTotalDuration();
    }

    public void markPaused() {
        // Clears the shared flag for all stages and records the pause point used by
        // computeTotalDuration.
        useRealtime = false;
        this.stopTime = SystemClock.elapsedRealtime();
    }

    public void markResumed() {
        // Restores the shared flag before computing, so the measured time since the pause is kept
        // rather than the fallback.
        useRealtime = true;
        computeTotalDuration();
    }
}
