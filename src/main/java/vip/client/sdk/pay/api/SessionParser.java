package vip.client.sdk.pay.api;

import plaao.taara.poo.al_2;
import plaao.taara.rdRe.oiiRlol_2;

public final class SessionParser extends al_2<IdTimestamp> implements oiiRlol_2<Object, IdTimestamp> {
    public static final SessionParser INSTANCE = new SessionParser();

    public SessionParser() {
        super(1);
    }

    @Override
    public final IdTimestamp invoke(Object response) {
        return VipApiClient.parseSession(VipApiClient.INSTANCE, response);
    }
}
