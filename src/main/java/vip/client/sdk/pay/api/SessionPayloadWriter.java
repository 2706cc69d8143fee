/*
 * Writes the paged order-list body for VipApiClient.requestPage. It holds the timestamp,
 * signature, nonce, ticket, page and page size fixed at construction, plus the channel read from
 * ConfigStrings at write time. The timestamp, nonce, ticket, page and page size are the five
 * values requestPage signed, so they must match what was signed.
 */
package vip.client.sdk.pay.api;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import tll.rtle.rtle.support.StringDecoder;

public final class SessionPayloadWriter extends Lambda implements Function1 {
    public final long timestamp;
    public final String signature;
    public final String nonce;
    public final String token;
    public final int page;
    public final int pageSize;

    /**
     * page and pageSize are stored without any range check, so zero or negative values go to the
     * server unchanged.
     */
    public SessionPayloadWriter(long ts, String sign, String nonce, String token, int page, int pageSize) {
        super(1);
        this.timestamp = ts;
        this.signature = sign;
        this.nonce = nonce;
        this.token = token;
        this.page = page;
        this.pageSize = pageSize;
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
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.nonce);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.token);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.page);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.pageSize);
            // The channel is read when the body is written and is not among the signed values.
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
