/*
 * Supplies the first list that c.b(Context) merges. Both paths call cn.jiguang.ak.d.a and return
 * null, so c.b always goes on to its cached-list branch.
 */
package cn.jiguang.be;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.ArrayList;

import tll.rtle.rtle.support.StringDecoder;

@SuppressLint("MissingPermission")
public class d {

    public static int b;
    public static final byte[] a = {};

    /**
     * 获取标识信息列表；当前只做检查，始终返回 null
     *
     * @param context 应用上下文
     * @return null
     */
    public static ArrayList<cn.jiguang.bd.a> a(Context context) {
        if (cn.jiguang.ak.d.a(context, false, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return null;
        }

        // 检查结果未被使用
        cn.jiguang.ak.d.a(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        return null;
    }
}
