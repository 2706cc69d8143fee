/*
 * Base Loader that checks a JSON envelope before subclasses decode the payload: parse reads a code
 * and a message from the response text, keeps them and the parsed object in fields, and passes the
 * original text to parseBody only when the code counts as success.
 */
package sdk.network.core.http;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.network.core.hooks.NetworkHooks;
import sdk.account.client.net.request.Loader;
import tll.rtle.rtle.support.StringDecoder;

public abstract class ResponseParser<T> implements Loader<T> {
    public int code;
    public Context context;
    public String message;
    public JSONObject json;

    public abstract T parseBody(String str) throws ApiException;

    public ResponseParser(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public T parse(boolean isFromCache, String response) throws ApiException {
        // Null or empty text fails with -4115 before any JSON parsing.
        if (response == null || response.isEmpty()) {
            throw new ApiException(-4115, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        try {
            this.json = new JSONObject(response);
            // -4112 is the fallback when the code is missing or not numeric, and it is accepted
            // like 0, so a response without a code still reaches parseBody.
            this.code = this.json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -4112);
            this.message = this.json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!(this.code == 0 || this.code == -4112)) {
                // Any other code goes to the registered service, if one is set, before the
                // ApiException carries it to the caller.
                if (NetworkHooks.getService() != null) {
                    NetworkHooks.getService().report(this.context, this.code, this.message);
                }
                throw new ApiException(this.code, this.message);
            }
        } catch (JSONException e) {
            // Malformed JSON becomes -4115 with an empty message.
            throw new ApiException(-4115, "");
        }
        return parseBody(response);
    }
}
