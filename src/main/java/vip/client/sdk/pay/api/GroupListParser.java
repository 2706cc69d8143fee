package vip.client.sdk.pay.api;

import java.util.List;

import plaao.taara.poo.al_2;
import plaao.taara.rdRe.oiiRlol_2;

import trade.cleanup.matrices.paidguide.api.VipGoodsGroup;

public final class GroupListParser extends al_2<List<? extends VipGoodsGroup>>
        implements oiiRlol_2<Object, List<? extends VipGoodsGroup>> {
    public static final GroupListParser INSTANCE = new GroupListParser();

    public GroupListParser() {
        super(1);
    }

    @Override
    public final List<VipGoodsGroup> invoke(Object v) {
        VipApiClient.setGroups(VipApiClient.parseGroupsOf(VipApiClient.INSTANCE, v));
        return VipApiClient.getGroups();
    }
}
