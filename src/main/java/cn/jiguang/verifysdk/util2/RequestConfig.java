/*
 * Mutable settings for one HTTP request: URL, a header map, connect and read timeouts, and an
 * optional Network to send the request over. Both timeouts start at -1, and their setters reject
 * negative values. setHeaderValue always writes one fixed header name, while putHeader takes any
 * name. Both replace an earlier value stored under the same name.
 */
package cn.jiguang.verifysdk.util2;

import android.net.Network;

import java.util.HashMap;
import java.util.Map;

import tll.rtle.rtle.support.StringDecoder;

public class RequestConfig {
    public String url;
    // 请求头
    public Map<String, String> headers;

    public int connectTimeout;
    public int readTimeout;

    public Network network;

    public RequestConfig(String url) {
        this.url = url;
        // -1 can come only from this constructor, because both setters throw
        // IllegalArgumentException for negative values.
        this.connectTimeout = -1;
        this.readTimeout = -1;
        this.headers = new HashMap<>();
    }

    public String getUrl() {
        return url;
    }

    public void setConnectTimeout(int connectTimeout) {
        // Zero is accepted; only negative values throw.
        if (connectTimeout < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
        } else {
            this.connectTimeout = connectTimeout;
        }
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    public void setHeaderValue(String value) {
        // Always uses the same decoded header name, so each call replaces the previous value.
        this.headers.put(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), value);
    }

    public void putHeader(String key, String value) {
        // HashMap.put replaces any earlier value under the same name, including one written by
        // setHeaderValue.
        this.headers.put(key, value);
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        if (readTimeout < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
        } else {
            this.readTimeout = readTimeout;
        }
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public Map<String, String> getHeaders() {
        // Returns the map itself, so changes made by the caller affect this config.
        return headers;
    }

    public Network getNetwork() {
        // Null unless setNetwork was called.
        return network;
    }
}
