/*
 * Writes the session-request body used by VipApiClient.fetchSession. The body holds the request
 * time, its signature, the app id and the current channel, each under its own key. The first three
 * are fixed at construction, while the channel is read from ConfigStrings at write time through
 * VipApiClient.getChannelOf.
 */
package vip.client.sdk.pay.api;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import tll.rtle.rtle.support.StringDecoder;

public final class LoginPayloadWriter extends Lambda implements Function1 {
    public final long timestamp;
    public final String signature;
    public final String appId;

    public LoginPayloadWriter(long timestamp, String signature, String appId) {
        // Arity 1 matches Function1, so invoke takes a single argument: the body object.
        super(1);
        this.timestamp = timestamp;
        this.signature = signature;
        this.appId = appId;
    }

    @Override
    public Object invoke(Object o) {
        write((JSONObject) o);
        return Unit.INSTANCE;
    }

    public final void write(JSONObject object) {
        try {
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.timestamp);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.signature);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.appId);
            // fetchSession signs only the app id and timestamp, so this channel value is sent in
            // the body without being part of the signature.
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), VipApiClient.getChannelOf(VipApiClient.INSTANCE));
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    // rethrows checked exceptions (JSONException) without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
