package sdk.account.core.login.api;

import Rttaoritp.laapia;
import Rttaoritp.totdt;

import android.content.Context;

import java.util.Map;

import sdk.client.core.main.util.SignedUrlHelper;
import sdk.account.client.net.request.Loader;

/**
 * Stores the header params taken from the response headers.
 */
public class SettingsSyncHandler implements Loader<totdt, laapia> {

    public SettingsSyncHandler(Context context) {
        context.getApplicationContext();
    }

    @Override
    public laapia convert(laapia origin) {
        Map<String, String> headers = SignedUrlHelper.extractHeaderParams(origin.aapdpdp());
        if (headers != null) {
            //noinspection ConstantConditions
            SessionManager.getInstance().setHeaders(headers);
        }
        return null;
    }

    @Override
    public totdt reverse(totdt origin) {
        return null;
    }
}
