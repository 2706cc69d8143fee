/*
 * Writes the body for VipApiClient.sendRequest. The body holds the app id, signature, access
 * token, the varied and path values, the current time and a nested device-info object. After
 * those, every entry of the signed parameter map is copied in at the top level. Apart from the
 * time, all values are fixed at construction.
 */
package vip.client.sdk.pay.api;

import java.util.Map;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import tll.rtle.rtle.support.StringDecoder;

public final class RequestPayloadWriter extends Lambda implements Function1 {
    public final String appId;
    public final String signature;
    public final String accessToken;
    public final String varied;
    public final String path;
    public final JSONObject extra;
    /**
     * Iterated in its own order. sendRequest passes a sorted map, so its keys are written in
     * ascending order.
     */
    public final Map<String, String> params;

    public RequestPayloadWriter(String appId, String signature, String accessToken, String varied, String path,
            JSONObject extra, Map<String, String> params) {
        super(1);
        this.appId = appId;
        this.signature = signature;
        this.accessToken = accessToken;
        this.varied = varied;
        this.path = path;
        this.extra = extra;
        this.params = params;
    }

    @Override
    public Object invoke(Object p) {
        this.write((JSONObject) p);
        return Unit.INSTANCE;
    }

    public final void write(JSONObject object) {
        try {
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.appId);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.signature);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.accessToken);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.varied);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.path);
            // The clock is read on each write, so this time generally differs from the one
            // sendRequest put into params and signed, and two invoke calls give two different
            // times.
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
            // The device-info object is nested as a single value rather than flattened into the
            // body.
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.extra);
            // Params are written last, so if a params key equals one of the keys above, put
            // replaces the earlier value with the params value.
            for (Map.Entry<String, String> entry : this.params.entrySet()) {
                // JSONObject.put with a null value removes the key instead of storing null, so a
                // null map value leaves that key out of the body.
                object.put(entry.getKey(), entry.getValue());
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    // rethrows checked exceptions (JSONException) without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
