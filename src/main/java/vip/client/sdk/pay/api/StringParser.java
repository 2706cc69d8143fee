package vip.client.sdk.pay.api;

import plaao.taara.poo.al_2;
import plaao.taara.rdRe.oiiRlol_2;

public final class StringParser extends al_2<String> implements oiiRlol_2<Object, String> {
    public static final StringParser INSTANCE = new StringParser();

    public StringParser() {
        super(1);
    }

    @Override
    public final String invoke(Object v) {
        return VipApiClient.parseTextOf(VipApiClient.INSTANCE, v);
    }
}
