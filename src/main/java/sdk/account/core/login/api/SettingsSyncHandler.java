/*
 * Copies header parameters from a response into SessionManager; convert and restore both return
 * null, so updating the stored headers is the only effect.
 */
package sdk.account.core.login.api;

import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;

import java.util.Map;

import sdk.client.core.main.util.SignedUrlHelper;
import sdk.account.client.net.request.Converter;

/**
 * Stores the header params taken from the response headers.
 */
public class SettingsSyncHandler implements Converter<Request, Response> {

    public SettingsSyncHandler(Context context) {
        context.getApplicationContext();
    }

    @Override
    public Response convert(Response origin) {
        Map<String, String> headers = SignedUrlHelper.extractHeaderParams(origin.headers());
        // A null extraction leaves the headers stored by an earlier response in place.
        if (headers != null) {
            //noinspection ConstantConditions
            SessionManager.getInstance().setHeaders(headers);
        }
        return null;
    }

    @Override
    public Request restore(Request origin) {
        return null;
    }
}
