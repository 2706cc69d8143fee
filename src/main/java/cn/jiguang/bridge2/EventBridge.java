/*
 * Forwards module requests to JCoreManager.onEvent and converts whatever object comes back into a
 * typed result. Every call passes the same code 100 plus an action string from
 * StringDecoder.decode, so the decoded string is what selects the action. Options and config
 * requests are first flattened into Bundles by packBundle and packConfigBundle, and config replies
 * are rebuilt into a Payload by unpackConfig. Every onEvent call sits inside a try that catches
 * Throwable. A failure or a reply of the wrong type yields a fallback such as 0, false, "", null
 * or an empty map instead of an exception.
 */
package cn.jiguang.bridge2;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.log3.Logger;
import cn.jiguang.setting.Option;
import cn.jiguang.model4.HttpRequest2;
import cn.jiguang.model4.Payload;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

/**
 * 事件桥接：各模块的数据请求通过 JCoreManager.onEvent 统一转发。
 */
public class EventBridge {
    /**
     * Asks onEvent for a byte. Returns 0 when the reply is not a Byte or the call throws, so
     * callers cannot tell a real 0 from a failure.
     */
    public static byte queryByte(Context context) {
        try {
            Object o = JCoreManager.onEvent(context, null, 100,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            if (o instanceof Byte) {
                return (Byte) o;
            }
        } catch (Throwable ignored) {

        }
        return 0;
    }

    /**
     * Reads the four option attributes into a new Bundle, one entry each under its own decoded
     * key. Only metadata goes in; the option's value is passed to onEvent separately by
     * sendRequest and sendBatch. A null option throws NullPointerException, and that exception
     * reaches the caller.
     */
    public static <T> Bundle packBundle(Option<T> option) {
        String name = option.getName();
        String label = option.getLabel();
        boolean enabled = option.isEnabled();
        boolean forced = option.isForced();

        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), name);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), label);
        bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), enabled);
        bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), forced);
        return bundle;
    }

    /**
     * Flattens the request's model name, two ints and seven capability flags, plus the caller's
     * isWake, into eleven Bundle entries. The receiving side reads them back by the same decoded
     * keys, so renaming a key or changing an entry's type breaks that handshake.
     */
    public static Bundle packConfigBundle(HttpRequest2 request, boolean isWake) {
        String modelName = request.getModelName();
        int businessId = request.getBusinessId();
        int configVersion = request.getConfigVersion();
        boolean isWaker = request.isWaker();
        boolean selfStartAble = request.isSelfStartAble();
        boolean configAble = request.isConfigAble();
        boolean bssAble = request.isBssAble();
        boolean commandAble = request.isCommandAble();
        boolean profileAble = request.isProfileAble();
        boolean complianceAble = request.isComplianceAble();

        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), modelName);
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), businessId);
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), configVersion);
        bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), isWaker);
        bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), selfStartAble);
        bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), configAble);
        bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), bssAble);
        bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), commandAble);
        bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), profileAble);
        bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), complianceAble);
        bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), isWake);
        return bundle;
    }

    /**
     * A null request short-circuits to null before any work. Otherwise params, headers, URL params
     * and TLS objects go to onEvent next to the config bundle as separate arguments, in a fixed
     * positional order.
     */
    public static Payload requestConfig(Context context, HttpRequest2 request, boolean isWake) {
        if (request == null) {
            return null;
        }

        Payload payload = null;
        try {
            Object params = request.getParams();

            Map<String, String> header = request.getHeader();
            Map<String, String> urlParam = request.getUrlParam();

            X509TrustManager trustManager = request.getTrustManager();
            HostnameVerifier hostnameVerifier = request.getHostnameVerifier();

            Bundle configBundle = packConfigBundle(request, isWake);
            Object data = JCoreManager.onEvent(context, null, 100,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), configBundle, params, header, urlParam, trustManager, hostnameVerifier);
            // Only an Object[] reply is unpacked. Any other reply, including null, leaves payload
            // null.
            if (data instanceof Object[]) {
                payload = unpackConfig((Object[]) data);
            }
        } catch (Throwable e) {
            Logger.errorSilent(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
        return payload;
    }

    /**
     * Expects objects[0] to be a Bundle and objects[1] a header map. A shorter array or another
     * type throws, which requestConfig catches.
     */
    public static Payload unpackConfig(Object... objects) {
        Bundle pack = (Bundle) objects[0];
        Map<String, String> header = (Map<String, String>) objects[1];

        String modelName = pack.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String configContent = pack.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Missing entries fall back to defaults: 0 for ints, 0L for the time and false for the
        // flag. The single-argument getInt also yields 0 when its key is absent.
        int retCode = pack.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
        long upTime = pack.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
        boolean newSeq = pack.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        int version = pack.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        int count = pack.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
        Payload body = new Payload(modelName);
        body.setConfigContent(configContent);
        body.setHeader(header);
        body.setRetCode(retCode);
        // A zero upTime stands for "not supplied", so the setter is skipped and Payload keeps its
        // own value. For example, a reply without that key gives 0L here and setUpTime is never
        // called.
        if (0L != upTime) {
            body.setUpTime(upTime);
        }
        body.setNewSeq(newSeq);
        body.setVersion(version);
        body.setCount(count);
        return body;
    }

    /**
     * Sends the option's value together with its metadata bundle and casts the reply to T. The
     * cast is unchecked, so a reply of another type only fails later where the caller uses it as
     * T. Any failure returns null.
     */
    public static <T> T sendRequest(Context context, Option<T> option) {
        T data = null;
        try {
            T params = option.getValue();
            Bundle pack = packBundle(option);
            data = (T) JCoreManager.onEvent(context, null, 100,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), pack, params);
        } catch (Throwable ignored) {

        }
        return data;
    }

    /**
     * Wraps the string and int in a Bundle under two decoded keys and returns the raw reply, or
     * null if the call throws.
     */
    public static Object dispatchStringInt(Context context, String pack, int pri) {
        Object data = null;
        try {
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), pack);
            bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), pri);
            data = JCoreManager.onEvent(context, null, 100,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), bundle);
        } catch (Throwable ignored) {

        }
        return data;
    }

    /**
     * Passes null as the Context, so the action must not need one. Returns "" rather than null
     * when the reply is not a String or the call fails.
     */
    public static String queryString(int i) {
        String data = "";
        try {
            Bundle param = new Bundle();
            param.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), i);
            Object o = JCoreManager.onEvent(null, null, 100,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), param);
            if (o instanceof String) {
                data = (String) o;
            }
        } catch (Throwable ignored) {

        }
        return data;
    }

    /**
     * Fire-and-forget: the reply is discarded and errors are swallowed.
     */
    public static void reportJson(Context context, JSONObject json) {
        try {
            JCoreManager.onEvent(context, null, 100,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), null, json);
        } catch (Throwable ignored) {

        }
    }

    /**
     * A null or empty array sends nothing. The bundles and objects arrays are filled index by
     * index, so bundles[i] and objects[i] belong to the same option. Each element must be
     * non-null, because getValue and packBundle run outside the try and an exception there reaches
     * the caller.
     */
    public static void sendBatch(Context ctx, Option<?>... opts) {
        if (opts != null && opts.length > 0) {
            Bundle[] bundles = new Bundle[opts.length];
            Object[] objects = new Object[opts.length];
            for (int i = 0; i < opts.length; i++) {
                Object o = opts[i].getValue();
                Bundle b = packBundle((Option) opts[i]);
                objects[i] = o;
                bundles[i] = b;
            }
            try {
                JCoreManager.onEvent(ctx, null, 100, StringDecoder.decode(new byte[]{}, new byte[]{}), null, bundles, objects);
            } catch (Throwable ignored) {

            }
        }
    }

    /**
     * Hands the thread and throwable on with no Context. Errors are swallowed so that reporting a
     * crash does not throw again.
     */
    public static void reportCrash(Thread thread, Throwable throwable) {
        try {
            JCoreManager.onEvent(null, null, 100, StringDecoder.decode(new byte[]{}, new byte[]{}), null, thread, throwable);
        } catch (Throwable ignored) {

        }
    }

    /**
     * Only a Boolean reply can turn the result true; anything else, or a failure, gives false.
     */
    public static boolean queryFlag() {
        boolean flag = false;
        try {
            Object o = JCoreManager.onEvent(null, null, 100,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            if (o instanceof Boolean) {
                flag = (boolean) o;
            }
        } catch (Throwable ignored) {

        }
        return flag;
    }

    /**
     * Has the same body as sendRequest and the same null-on-failure result.
     */
    public static <T> T sendRequestSafe(Context context, Option<T> option) {
        T data = null;
        try {
            T params = option.getValue();
            Bundle pack = packBundle(option);
            data = (T) JCoreManager.onEvent(context, null, 100,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), pack, params);
        } catch (Throwable ignored) {

        }
        return data;
    }

    /**
     * Like queryString but passes the caller's Context and no Bundle; "" is the fallback.
     */
    public static String queryContextString(Context context) {
        String data = "";
        try {
            Object o = JCoreManager.onEvent(context, null, 100,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            if (o instanceof String) {
                data = (String) o;
            }
        } catch (Throwable ignored) {

        }
        return data;
    }

    /**
     * Has the same body as reportJson.
     */
    public static void reportJsonSafe(Context context, JSONObject json) {
        try {
            JCoreManager.onEvent(context, null, 100,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), null, json);
        } catch (Throwable ignored) {

        }
    }

    /**
     * Has the same body as queryFlag, differing only in the decoded action string.
     */
    public static boolean isSwitchEnabled() {
        boolean flag = false;
        try {
            Object o = JCoreManager.onEvent(null, null, 100,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            if (o instanceof Boolean) {
                flag = (boolean) o;
            }
        } catch (Throwable ignored) {

        }
        return flag;
    }

    /**
     * Returns 0 unless the reply is a Long, so a missing value and a real zero look the same.
     */
    public static long queryLong() {
        long time = 0;
        try {
            Object o = JCoreManager.onEvent(null, null, 100,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            if (o instanceof Long) {
                time = (long) o;
            }
        } catch (Throwable ignored) {

        }
        return time;
    }

    /**
     * Only the outer type is checked. The String and Long element types are assumed, and a
     * mismatch surfaces only when the caller reads the pair's fields.
     */
    public static Pair<String, Long> queryPair(Context context) {
        Pair<String, Long> data = null;
        try {
            Object o = JCoreManager.onEvent(context, null, 100,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            if (o instanceof Pair) {
                data = (Pair<String, Long>) o;
            }
        } catch (Throwable ignored) {

        }
        return data;
    }

    /**
     * Starts from an empty HashMap so callers never get null. A Map reply replaces it with an
     * unchecked cast; its key and value types are not verified.
     */
    public static Map<Integer, Bundle> queryBundleMap() {
        Map<Integer, Bundle> maps = new HashMap<>();
        try {
            Object o = JCoreManager.onEvent(null, null, 100,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            if (o instanceof Map) {
                maps =  (Map<Integer, Bundle>) o;
            }
        } catch (Throwable ignored) {

        }
        return maps;
    }
}
