/*
 * Holds the outcome of one verification attempt: a state string, result code, message and details
 * such as operator, mobile, request id, region and signature. Callers fill it through the update
 * and apply overloads, several of which overwrite state with a fixed string; the apply variants
 * also return whether the result counts as a success. VerifyStage keeps these items in a list,
 * serialises each with toJson using its list position, and queries the newest one's isRetryable.
 */
package cn.jiguang.verifysdk.auth;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class ReportItem {
    public String tag;
    public String state;
    public int resultCode;
    public String message;
    public String operator;
    public String mobile;
    public String extra;
    public String requestId;
    public String region;
    public String signature;
    public long timestamp;

    /**
     * The argument is stored in state, not tag, so tag stays null until set directly; resultCode
     * starts at -1, which none of the success checks in applyResult, applyCheckResult or
     * applyFullResult accept.
     */
    public ReportItem(String tag) {
        this.resultCode = -1;
        this.state = tag;
    }

    /**
     * Short summary of state, resultCode and message joined by StringDecoder separators;
     * VerifyStage.describeRecords concatenates these for every non-null record.
     */
    public String describe() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + this.state + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.resultCode + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.message + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * index is the record's position in VerifyStage.records, passed in rather than stored. A
     * JSONException is printed and the partly filled object is still returned.
     */
    public JSONObject toJson(int index) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.tag);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), index);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.state);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.resultCode);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.message);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.operator);
            // For one particular state, requestId is added and, unless resultCode is 103000, extra
            // too; extra is written again below whenever it is non-empty.
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(this.state)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.requestId);
                if (this.resultCode != 103000) {
                    json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.extra);
                }
            }
            if (!TextUtils.isEmpty(this.extra)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.extra);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Overwrites state with a fixed string and sets the result fields; extra, region and signature
     * keep their old values.
     */
    public void update(int resultCode, String mobile, String operator, String message, String requestId) {
        this.state = StringDecoder.decode(new byte[]{}, new byte[]{});
        this.resultCode = resultCode;
        this.mobile = mobile;
        this.operator = operator;
        this.message = message;
        this.requestId = requestId;
    }

    /**
     * Same as the previous overload but also replaces extra.
     */
    public void update(int resultCode, String mobile, String operator, String message, String extra, String requestId) {
        this.state = StringDecoder.decode(new byte[]{}, new byte[]{});
        this.resultCode = resultCode;
        this.mobile = mobile;
        this.operator = operator;
        this.message = message;
        this.extra = extra;
        this.requestId = requestId;
    }

    /**
     * Copies state into operator as well, so an operator set earlier is lost; mobile and extra are
     * left unchanged.
     */
    public void update(String state, int resultCode, String message, String requestId) {
        this.state = state;
        this.operator = state;
        this.resultCode = resultCode;
        this.message = message;
        this.requestId = requestId;
    }

    public void update(String state, int resultCode, String message, String mobile, String extra) {
        this.state = state;
        this.resultCode = resultCode;
        this.message = message;
        this.mobile = mobile;
        this.extra = extra;
    }

    /**
     * Like the five-argument overload, plus region; operator and requestId keep their old values.
     */
    public void update(String state, int resultCode, String message, String mobile, String region, String extra) {
        this.state = state;
        this.resultCode = resultCode;
        this.message = message;
        this.mobile = mobile;
        this.region = region;
        this.extra = extra;
    }

    /**
     * Returns true only for result code 103000; any other code, including the initial -1, gives
     * false.
     */
    public boolean applyResult(int resultCode, String message, String region) {
        this.state = StringDecoder.decode(new byte[]{}, new byte[]{});
        this.resultCode = resultCode;
        this.message = message;
        this.region = region;
        return resultCode == 103000;
    }

    /**
     * Success needs all three: resultCode 0, operator equal to one fixed string, and a non-empty
     * mobile.
     */
    public boolean applyCheckResult(int resultCode, String mobile, String message, String operator) {
        this.state = StringDecoder.decode(new byte[]{}, new byte[]{});
        this.resultCode = resultCode;
        this.message = message;
        this.operator = operator;
        this.mobile = mobile;
        return resultCode == 0 && StringDecoder.decode(new byte[]{}, new byte[]{}).equals(operator) && !TextUtils.isEmpty(mobile);
    }

    public boolean applyFullResult(String state, int resultCode, String message, String mobile, String region, String operator, String signature) {
        this.state = state;
        this.resultCode = resultCode;
        this.message = message;
        this.mobile = mobile;
        this.region = region;
        this.operator = operator;
        this.signature = signature;
        // An empty operator is replaced by state in the field only; the return check below tests
        // the parameter, not the replaced field.
        if (TextUtils.isEmpty(operator)) {
            this.operator = state;
        }
        return resultCode == 0 && StringDecoder.decode(new byte[]{}, new byte[]{}).equals(operator) && !TextUtils.isEmpty(mobile);
    }

    /**
     * Assigns the same fields as the five-argument update overload.
     */
    public void update2(String state, int resultCode, String message, String mobile, String extra) {
        this.state = state;
        this.resultCode = resultCode;
        this.message = message;
        this.mobile = mobile;
        this.extra = extra;
    }

    /**
     * Assigns the same fields as the six-argument update overload.
     */
    public void update2(String state, int resultCode, String message, String mobile, String region, String extra) {
        this.state = state;
        this.resultCode = resultCode;
        this.message = message;
        this.mobile = mobile;
        this.region = region;
        this.extra = extra;
    }

    /**
     * Returns false for an empty state. Otherwise state is matched against three fixed strings;
     * each match accepts its own result codes, with 2006 accepted for all three, and any other
     * state returns false. Example: a state matching the first string with resultCode 103101
     * returns true, while the same code under the third string returns false.
     */
    public boolean isRetryable() {
        if (TextUtils.isEmpty(this.state)) {
            return false;
        }
        String str = this.state;
        int match = -1;
        // The hash switch only narrows the candidates; equals confirms the match, so a hash
        // collision leaves match at -1 and falls to the default.
        switch (str.hashCode()) {
            case 2154:
                if (str.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    match = 0;
                }
                break;
            case 2161:
                if (str.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    match = 1;
                }
                break;
            case 2162:
                if (str.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    match = 2;
                }
                break;
        }
        switch (match) {
            case 0:
                if (this.resultCode == 103119 || this.resultCode == 103101 || this.resultCode == 2006) {
                    return true;
                }
                return false;
            case 1:
                if (this.resultCode == 1 || this.resultCode == 2006) {
                    return true;
                }
                return false;
            case 2:
                if (this.resultCode == -20005 || this.resultCode == 2006) {
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Stores tag in state, as the constructor does, and leaves the tag field untouched.
     */
    public void update3(String tag, int resultCode, String message, String mobile, String extra) {
        this.state = tag;
        this.resultCode = resultCode;
        this.message = message;
        this.mobile = mobile;
        this.extra = extra;
    }

    @Override
    public String toString() {
        // Lists every field except tag, closing with a brace; a single quote follows each string
        // value.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + this.state + '\'' + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.resultCode + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.message + '\'' + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.mobile + '\'' + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.operator + '\'' + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.extra + '\'' + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.requestId + '\'' + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.region + '\'' + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.signature + '\'' + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.timestamp + '}';
    }
}
