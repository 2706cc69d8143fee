/*
 * Reads a numeric value and a channel string through cn.jiguang.ak.d and reports them upward.
 * a(Context, String) returns true only when both are present, and logs them otherwise. c builds a
 * JSON body from them, passes its text through cn.jiguang.as.b.a, wraps the result in a second
 * JSON object, hands that to cn.jiguang.ak.d.a and then runs the base class step.
 */
package cn.jiguang.bb;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class g extends cn.jiguang.ak.b {
    public Context a_5;

    @Override
    public String a(Context context) {
        // Keeps the context in the public field a_5; nothing in this class reads it back.
        this.a_5 = context;
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public boolean a(Context context, String action) {
        // The value must be above zero and the channel non-empty; for example value 0 with channel
        // "x" returns false.
        long value = cn.jiguang.ak.d.c(context);
        String channel = cn.jiguang.ak.d.d(context);

        // 两项都有效时才继续
        if (value > 0L && !TextUtils.isEmpty(channel)) {
            return true;
        }

        // Both values go into the log, so a rejected pair shows which of the two failed.
        cn.jiguang.y.a.f(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + value + StringDecoder.decode(new byte[]{}, new byte[]{}) + channel);
        return false;
    }

    @Override
    public boolean d(Context context, String action) {
        // Accepts every action without any check.
        return true;
    }

    @Override
    public void c(Context context, String action) {
        try {
            long appKey = cn.jiguang.ak.d.c(context);
            String channelName = cn.jiguang.ak.d.d(context);

            // The inner object carries the channel string and the numeric value under two decoded
            // keys.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), channelName);
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appKey);

            // The object's text is transformed with cn.jiguang.ak.a.a_2.m as the second argument,
            // and the result is logged together with the plain JSON.
            String encryptedData = cn.jiguang.as.b.a(jsonObject.toString(), cn.jiguang.ak.a.a_2.m);
            cn.jiguang.y.a.b(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + jsonObject.toString() + StringDecoder.decode(new byte[]{}, new byte[]{}) + encryptedData);

            // The outer object holds three entries: the result of cn.jiguang.ak.d.i(context), a
            // decoded constant, and the transformed string.
            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cn.jiguang.ak.d.i(context));
            deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), encryptedData);

            cn.jiguang.ak.d.a(context, (Object) deviceInfo);
            // The base step runs only if nothing above threw; any failure skips it and is logged
            // with its message.
            super.c(context, action);
        } catch (Throwable e) {
            cn.jiguang.y.a.f(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }
}
