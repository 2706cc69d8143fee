/*
 * Fetches an extra-info JSONObject through ReflectHelper.invokeService, using a decoded name and
 * the code 101. The result is returned only if it really is a JSONObject. Any other result, or any
 * thrown error, yields null, and errors are logged as a warning with their message.
 */
package cn.jiguang.util2;

import android.content.Context;

import org.json.JSONObject;

import cn.jiguang.log.Logger;

import tll.rtle.rtle.support.StringDecoder;

public class ExtraInfo {

    public static JSONObject loadExtraInfo(Context context) {
        try {
            Object object = ReflectHelper.invokeService(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 101, null, null, new Object[0]);
            if (object instanceof JSONObject) {
                return (JSONObject) object;
            }
        } catch (Throwable throwable) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable.getMessage());
        }
        return null;
    }
}
