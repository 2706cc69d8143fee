package vip.client.sdk.pay.api;

import plaao.taara.poo.al_2;
import plaao.taara.rdRe.oiiRlol_2;

import trade.cleanup.matrices.paidguide.api.VipOrder;

import vip.client.sdk.pay.net.Result;

/** 订单结果解析器，解析服务端签名后的分页响应 */
public final class OrderResultParser extends al_2<Result<VipOrder>> implements oiiRlol_2<Object, Result<VipOrder>> {
    public static final OrderResultParser INSTANCE = new OrderResultParser();

    public OrderResultParser() {
        super(1);
    }

    @Override
    public final Result<VipOrder> invoke(Object response) {
        return VipApiClient.parseOrderResultOf(VipApiClient.INSTANCE, response);
    }
}
