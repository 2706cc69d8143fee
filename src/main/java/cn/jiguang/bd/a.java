/*
 * Value holder for three strings. a() turns them into JSON, adding each field only when
 * cn.jiguang.au.a.a().e(...) allows that field's code, and b() judges emptiness from a_5 and b
 * alone.
 */
package cn.jiguang.bd;

import android.text.TextUtils;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

/**
 * 标识信息封装类
 */
public class a {
    /**
     * All three fields start as null; a() writes a null or empty field as "".
     */
    public String a_5;
    public String b;
    public String c;

    /**
     * 转换为 JSON 对象，各字段仅在对应检查通过时写入
     *
     * @return JSONObject 或 null
     */
    public JSONObject a() {
        try {
            JSONObject jsonObject = new JSONObject();
            // Code 1024 gates a_5, 1023 gates c and 1025 gates b.
            if (cn.jiguang.au.a.a().e(1024)) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(a_5) ? "" : a_5);
            }
            if (cn.jiguang.au.a.a().e(1023)) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(c) ? "" : c);
            }
            if (cn.jiguang.au.a.a().e(1025)) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(b) ? "" : b);
            }
            // If all three checks refuse, an empty object is returned, not null.
            return jsonObject;
        } catch (Throwable ignored) {
        }
        // Null comes back only when building the JSON throws.
        return null;
    }

    /**
     * 判断对象是否为空（a_5 与 b 均为空）
     *
     * @return 是否为空
     */
    public boolean b() {
        // c is not checked, so an entry holding only c counts as empty and is dropped by
        // c.b(Context).
        return TextUtils.isEmpty(a_5) && TextUtils.isEmpty(b);
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and an unset field prints as null through string
        // concatenation.
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + a_5 + "'"
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + b + "'"
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + c + "'}";
    }
}
