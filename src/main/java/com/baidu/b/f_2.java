/*
 * Holds a token string (a_5), an optional payload (b), a version (c_3, default 2) and the payload
 * length (d). Instances are built either directly from two strings or by decrypting and parsing a
 * JSON object. A payload of 14 characters or more is never stored. c() replaces the payload with a
 * decoded constant when the length reaches that threshold or when the payload is empty.
 */
package com.baidu.b;

import android.text.TextUtils;

import com.baidu.b.d.a;
import com.baidu.b.f.c;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class f_2 {
    public String a_5;
    public String b;
    public int c_3 = 2;
    public int d = 0;

    /**
     * Returns null for an empty token; b is left null when the payload length is 14 or more.
     */
    public static f_2 a(String tokenString, String payload) {
        if (!TextUtils.isEmpty(tokenString)) {
            f_2 result = new f_2();
            result.a_5 = tokenString;
            result.d = (TextUtils.isEmpty(payload) ? 0 : payload.length());
            if (!a(result.d)) {
                result.b = (TextUtils.isEmpty(payload) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : payload);
            }
            return result;
        }
        return null;
    }

    /**
     * Length threshold: 13 gives false and 14 gives true.
     */
    public static boolean a(int length) {
        return length >= 14;
    }

    public static boolean a(String payload) {
        return TextUtils.isEmpty(payload);
    }

    public static f_2 b(String encrypted) {
        return c(e(encrypted));
    }

    /**
     * Every key except the two skipped names overwrites payload, so the value of the last other
     * key visited wins. Missing token or version keys throw JSONException, which is logged and
     * yields null.
     */
    public static f_2 c(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            Iterator it = obj.keys();
            String payload = StringDecoder.decode(new byte[]{}, new byte[]{});
            while (it.hasNext()) {
                String key = (String) it.next();
                if (d(StringDecoder.decode(new byte[]{}, new byte[]{})).equals(key)) {
                    continue;
                }
                if (d(StringDecoder.decode(new byte[]{}, new byte[]{})).equals(key)) {
                    continue;
                }

                payload = obj.optString(key, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            String token = obj.getString(d(StringDecoder.decode(new byte[]{}, new byte[]{})));
            int version = obj.getInt(d(StringDecoder.decode(new byte[]{}, new byte[]{})));
            int length = TextUtils.isEmpty(payload) ? 0 : payload.length();
            if (TextUtils.isEmpty(token)) {
                return null;
            }
            f_2 p = new f_2();
            p.a_5 = token;
            p.c_3 = version;
            p.d = length;
            if (!a(p.d)) {
                p.b = (TextUtils.isEmpty(payload) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : payload);
            }
            // Only this parsing path normalises the payload through c(); the factory a(String,
            // String) does not.
            p.c();
            return p;
        } catch (JSONException e) {
            c.a(e);
        }
        return null;
    }

    public static String d(String s) {
        return new String(a.a(s.getBytes()));
    }

    /**
     * Passes the same seed from g.a() as both of the first two arguments. It returns null for an
     * empty input and an empty string on failure, which then makes c(String) return null.
     */
    public static String e(String token) {
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        try {
            byte[] seed = com.baidu.b.c.a.g.a();
            byte[] b = com.baidu.b.c.a.c.a(seed, seed, a.a(token.getBytes()));
            return new String(b);
        } catch (Exception e) {
            c.a(e);
        }
        return "";
    }

    public boolean a() {
        return a(this.b);
    }

    public boolean b() {
        return a(this.d);
    }

    /**
     * Checks length first and then emptiness; either case overwrites b and returns true.
     */
    public boolean c() {
        if (b()) {
            this.b = StringDecoder.decode(new byte[]{}, new byte[]{});
            return true;
        }
        if (a()) {
            this.b = StringDecoder.decode(new byte[]{}, new byte[]{});
            return true;
        }
        return false;
    }
}
