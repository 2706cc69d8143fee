/*
 * Turns the raw order-submission response into an AppRecord through VipApiClient.parseTicket. The
 * result is null when the response is not a JSONObject.
 */
package vip.client.sdk.pay.api;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class AppRecordParser extends Lambda<AppRecord> implements Function1<Object, AppRecord> {
    public static final AppRecordParser INSTANCE = new AppRecordParser();

    public AppRecordParser() {
        super(1);
    }

    @Override
    public final AppRecord invoke(Object ticket) {
        return VipApiClient.parseTicketOf(VipApiClient.INSTANCE, ticket);
    }
}
