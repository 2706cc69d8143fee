/*
 * Mutable holder for one response: the payload text, a status code and request bookkeeping fields,
 * plus a map of extras. Both constructors create the extras map, and only the keyed one also sets
 * key, retries, secure and closed explicitly.
 */
package cn.jiguang.verifysdk.util2;

import java.util.HashMap;
import java.util.Map;

import tll.rtle.rtle.support.StringDecoder;

public class ApiResponse {
    public String payload;
    /**
     * Stays -1 until setStatusCode is called.
     */
    public int statusCode = -1;

    public String key;
    public int retries;
    public boolean secure;
    public boolean closed;
    public Map<String, Object> extras;

    public ApiResponse() {
        extras = new HashMap<>();
    }

    public ApiResponse(String key) {
        this.key = key;
        this.retries = 0;
        this.secure = false;
        this.closed = false;
        this.extras = new HashMap<>();
    }

    public String getPayload() {
        return payload;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void putExtra(String key, String value) {
        // extras is public and can be set to null from outside; in that case the put is skipped
        // silently.
        if (this.extras != null) {
            this.extras.put(key, value);
        }
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        // Joins the payload and status code between fixed decoded strings, closing with '}'.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + payload + '\'' + StringDecoder.decode(new byte[]{},
                new byte[]{}) + statusCode + '}';
    }
}
