/*
 * Parses the group-list response with VipApiClient.parseGroups and stores the result in the shared
 * static groups cache before returning it. Later getGroupsOrFetch calls can then be served from
 * memory.
 */
package vip.client.sdk.pay.api;

import java.util.List;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import trade.cleanup.matrices.paidguide.api.VipGoodsGroup;

public final class GroupListParser extends Lambda<List<? extends VipGoodsGroup>>
        implements Function1<Object, List<? extends VipGoodsGroup>> {
    public static final GroupListParser INSTANCE = new GroupListParser();

    public GroupListParser() {
        super(1);
    }

    @Override
    public final List<VipGoodsGroup> invoke(Object v) {
        // The value returned is the cache list itself, so a caller that changes it also changes
        // the cache.
        VipApiClient.setGroups(VipApiClient.parseGroupsOf(VipApiClient.INSTANCE, v));
        return VipApiClient.getGroups();
    }
}
