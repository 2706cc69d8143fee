/*
 * Wraps cn.jiguang.bo.a.a so that any Throwable it raises is caught, its message is passed to
 * cn.jiguang.bt.d.j, and the caller gets null.
 */
package cn.jiguang.ca;

import android.content.Context;

import tll.rtle.rtle.support.StringDecoder;

public class e {
    public static Object a(Context context, String str, Object obj) {
        try {
            return cn.jiguang.bo.a.a(context, str, obj);
        } catch (Throwable th) {
            cn.jiguang.bt.d.j(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
            return null;
        }
    }
}
