/*
 * Puts the configured application id into a request JSON body under one key, for the group-list
 * request built in VipApiClient.getGroupsOrFetch. RequestExecutor.execute calls invoke with the
 * body object, and invoke casts it to JSONObject and returns Unit.
 */
package vip.client.sdk.pay.api;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import app.core.modules.account.ConfigStrings;
import tll.rtle.rtle.support.StringDecoder;

public final class AppIdPayloadWriter extends Lambda implements Function1 {
    public static final AppIdPayloadWriter INSTANCE = new AppIdPayloadWriter();

    public AppIdPayloadWriter() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        write((JSONObject) o);
        return Unit.INSTANCE;
    }

    public final void write(JSONObject object) {
        try {
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ConfigStrings.INSTANCE.getAppId());
        } catch (Throwable error) {
            // rethrow never returns normally. The throw keyword is there only for the compiler,
            // and the original throwable comes out unchanged.
            throw rethrow(error);
        }
    }

    // rethrows checked exceptions (JSONException) without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so whatever throwable was passed is thrown as-is.
        throw (T) thrown;
    }
}
