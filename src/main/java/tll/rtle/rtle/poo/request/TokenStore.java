/*
 * Holds one token in a static field shared by all callers; it is null until setToken is called,
 * and the latest value set wins.
 */
package tll.rtle.rtle.poo.request;

import tll.rtle.rtle.support.StringDecoder;

/**
 * 保存token的类
 */
public class TokenStore {
    public static String token;

    static {
        // Runs once at class load; the decoded values are not stored.
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * 设置值
     */
    public static void setToken(String token) {
        TokenStore.token = token;
    }

    /**
     * 获取值
     */
    public static String getToken() {
        return token;
    }
}
