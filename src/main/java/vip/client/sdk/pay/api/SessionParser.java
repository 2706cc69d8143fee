/*
 * Turns the session response into an IdTimestamp through VipApiClient.parseSessionInfo. That call
 * also saves the values to SessionPrefs when the signature verifies, and returns null otherwise.
 */
package vip.client.sdk.pay.api;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class SessionParser extends Lambda<IdTimestamp> implements Function1<Object, IdTimestamp> {
    public static final SessionParser INSTANCE = new SessionParser();

    public SessionParser() {
        super(1);
    }

    @Override
    public final IdTimestamp invoke(Object response) {
        return VipApiClient.parseSession(VipApiClient.INSTANCE, response);
    }
}
