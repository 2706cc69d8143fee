/*
 * Compares values saved through cn.jiguang.g.b with current ones, writes the current value back
 * when they differ, and triggers follow-up calls in cn.jiguang.bw.b. a returns true only when it
 * rewrote its key and called cn.jiguang.bw.b.a. b keeps the key from cn.jiguang.g.a.z() current
 * and may first call cn.jiguang.bw.b.d, depending on prefixes of the old and new values.
 */
package cn.jiguang.ca;

import android.content.Context;
import android.text.TextUtils;

import tll.rtle.rtle.support.StringDecoder;

public class c {
    public static boolean a(Context context) {
        String str = cn.jiguang.g.b.a(context, cn.jiguang.g.a.G());
        String strNetworkType = cn.jiguang.d.a.e(context);
        cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + strNetworkType + StringDecoder.decode(new byte[]{}, new byte[]{}) + str);

        // Nothing to do when a valid stored value already matches the current one
        if (!cn.jiguang.f.g.a(str) && !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(str) && str.equalsIgnoreCase(strNetworkType)) {
            // False means nothing was written; a stored value rejected by cn.jiguang.f.g.a, one
            // equal to the decoded constant, or one that differs even ignoring case all go on to
            // the rewrite.
            return false;
        }

        // Saves the current value under the same key, so the next call returns false as long as it
        // stays unchanged.
        cn.jiguang.g.b.a(context, new cn.jiguang.g.a[]{((cn.jiguang.g.a) cn.jiguang.g.a.G()).a(strNetworkType)});
        cn.jiguang.bt.d.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        cn.jiguang.bw.b.a(context);
        return true;
    }

    public static void b(Context context) {
        String savedValue = cn.jiguang.g.b.a(context, cn.jiguang.g.a.z());
        String currentValue = StringDecoder.decode(new byte[]{}, new byte[]{});
        // Reads savedValue before the write below replaces it, so the prefix test always compares
        // the old value with the new one.
        if ((TextUtils.isEmpty(savedValue) || savedValue.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) && currentValue.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            cn.jiguang.bw.b.d(context);
        }
        // isEmpty also covers null; when the two values are already equal the write is skipped.
        if (TextUtils.isEmpty(savedValue) || !currentValue.equals(savedValue)) {
            cn.jiguang.g.b.a(context, new cn.jiguang.g.a[]{((cn.jiguang.g.a) cn.jiguang.g.a.z()).a(currentValue)});
        }
    }
}
