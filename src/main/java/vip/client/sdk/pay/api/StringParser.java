/*
 * Extracts the verified text field from a sendRequest response through
 * VipApiClient.parseTextField. It returns null when the response is not a JSONObject or fails
 * verification.
 */
package vip.client.sdk.pay.api;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class StringParser extends Lambda<String> implements Function1<Object, String> {
    public static final StringParser INSTANCE = new StringParser();

    public StringParser() {
        super(1);
    }

    @Override
    public final String invoke(Object v) {
        return VipApiClient.parseTextOf(VipApiClient.INSTANCE, v);
    }
}
