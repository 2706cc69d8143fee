package vip.client.sdk.pay.api;

import plaao.taara.poo.al_2;
import plaao.taara.rdRe.oiiRlol_2;

public final class AppRecordParser extends al_2<AppRecord> implements oiiRlol_2<Object, AppRecord> {
    public static final AppRecordParser INSTANCE = new AppRecordParser();

    public AppRecordParser() {
        super(1);
    }

    @Override
    public final AppRecord invoke(Object ticket) {
        return VipApiClient.parseTicketOf(VipApiClient.INSTANCE, ticket);
    }
}
