/*
 * Parser used by requestPage. It delegates to VipApiClient.parseOrderResponse and returns null
 * when the response is not a JSONObject or its signature does not verify.
 */
package vip.client.sdk.pay.api;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import trade.cleanup.matrices.paidguide.api.VipOrder;

import vip.client.sdk.pay.net.Result;

/** 订单结果解析器，解析服务端签名后的分页响应 */
public final class OrderResultParser extends Lambda<Result<VipOrder>> implements Function1<Object, Result<VipOrder>> {
    public static final OrderResultParser INSTANCE = new OrderResultParser();

    public OrderResultParser() {
        super(1);
    }

    @Override
    public final Result<VipOrder> invoke(Object response) {
        return VipApiClient.parseOrderResultOf(VipApiClient.INSTANCE, response);
    }
}
