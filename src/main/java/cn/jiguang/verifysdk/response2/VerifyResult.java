/*
 * Plain holder for one verification response: result code, token, number, carrier, request id,
 * retry count and response timestamp. Most fields have a getter and setter, carrier has neither
 * and is reachable only through its public field, and toString renders every field in a fixed
 * order.
 */
package cn.jiguang.verifysdk.response2;

import tll.rtle.rtle.support.StringDecoder;

public class VerifyResult {
    
    public int code;
    public String token;
    public String number;
    public String carrier;
    public String requestId;
    public int retryCount;
    public long timestamp;//响应时间戳

    public long getTimestamp() {
        return timestamp;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getCode() {
        return code;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getToken() {
        return token;
    }

    public String getNumber() {
        return number;
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public String toString() {

        // Decoded labels alternate with field values; token, number, carrier and requestId are
        // each followed by a closing single quote, and a closing brace ends the text. A null
        // string field appends as the text null, since StringBuilder.append accepts null.
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(token).append('\'');
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(number).append('\'');
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(carrier).append('\'');
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(requestId).append('\'');
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(code);
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(retryCount);
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(timestamp);
        sb.append('}');
        return sb.toString();
    }
}
