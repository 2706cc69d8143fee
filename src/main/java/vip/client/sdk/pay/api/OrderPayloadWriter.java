/*
 * Writes the order-submission body built by VipApiClient.submitOrder. It carries the signed
 * timestamp, signature and nonce, then the channel id and order id of the given VipOrder. After
 * those come the caller's five extra values, then a fixed number, then the last string. All values
 * are captured at construction, except those read from order, which are read when the body is
 * written.
 */
package vip.client.sdk.pay.api;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import trade.cleanup.matrices.paidguide.api.VipOrder;

import tll.rtle.rtle.support.StringDecoder;

public final class OrderPayloadWriter extends Lambda implements Function1 {
    public final long timestamp;
    public final String signature;
    public final String nonce;
    public final VipOrder order;
    public final String channelId;
    public final String orderId;
    public final String token;
    public final int quantity;
    public final String note;

    /**
     * submitOrder passes its channel, sku, accountId, num and goodsPrice arguments into channelId,
     * orderId, token, quantity and note, in that order.
     */
    public OrderPayloadWriter(long timestamp, String signature, String nonce, VipOrder order, String channelId,
            String orderId, String token, int quantity, String note) {
        super(1);
        this.timestamp = timestamp;
        this.signature = signature;
        this.nonce = nonce;
        this.order = order;
        this.channelId = channelId;
        this.orderId = orderId;
        this.token = token;
        this.quantity = quantity;
        this.note = note;
    }

    @Override
    public Object invoke(Object o) {
        write((JSONObject) o);
        return Unit.INSTANCE;
    }

    public final void write(JSONObject object) {
        try {
            // The signature was computed in submitOrder over the timestamp, the nonce and the
            // cached ticket only. The other values written here are not part of it.
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.timestamp);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.signature);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.nonce);
            // order must be non-null. Otherwise getChannelId throws a NullPointerException, and
            // rethrow passes it on.
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.order.getChannelId());
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.order.getOrderId());
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.channelId);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.orderId);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.token);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.quantity);
            // This constant is written into every order body whatever the order is.
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 6);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.note);
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    // rethrows checked exceptions (JSONException) without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
