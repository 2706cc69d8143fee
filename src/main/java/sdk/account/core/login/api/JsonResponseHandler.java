/*
 * Captures the session key and verified headers from a response into SessionManager. convert
 * buffers the whole body and reads a cloned copy as JSON. It takes the session key from a nested
 * object, or falls back to the saved key, then verifies the response headers with that key and
 * stores them. It returns null on every path, so its result is only this shared state.
 */
package sdk.account.core.login.api;

import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.account.core.login.util.SessionUtils;
import sdk.client.core.main.util.SignedUrlHelper;
import sdk.account.client.net.request.Converter;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Reads the session key from the response body and stores the headers built with it.
 */
public class JsonResponseHandler implements Converter<Request, Response> {

    public Context context;

    public JsonResponseHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Response convert(Response origin) {
        okio.BufferedSource source = origin.body().source();
        okio.Buffer responseBuffer = null;
        try {
            // Requesting Long.MAX_VALUE bytes loads the entire body into the source buffer;
            // reading a clone leaves those bytes in place for later readers of the body.
            source.request(Long.MAX_VALUE);
            responseBuffer = source.getBuffer();

            String responseBody = responseBuffer.clone().readString(origin.body().contentType().charset());
            JSONObject json = new JSONObject(responseBody);
            JSONObject resJson = json.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String sessionKey = resJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // An empty key in the response means the key saved earlier is reused, so the header
            // check below still has a key to verify with.
            if (TextUtils.isEmpty(sessionKey)) {
                sessionKey = SessionUtils.loadSessionKey(context);
                //noinspection ConstantConditions
                SessionManager.getInstance().setSessionKey(sessionKey);
            } else {
                //noinspection ConstantConditions
                SessionManager.getInstance().setSessionKey(sessionKey);
            }

            Map<String, String> headers = SignedUrlHelper.verifyHeaders(origin.headers(), sessionKey);
            // Headers that fail verification are not stored, leaving the previous headers in
            // SessionManager.
            if (headers == null) {
                return null;
            }
            //noinspection ConstantConditions
            SessionManager.getInstance().setHeaders(headers);

        } catch (IOException ignore) {

        } catch (JSONException ignore) {

        } finally {
            if (responseBuffer != null) {
                responseBuffer.close();
            }
        }
        return null;
    }

    @Override
    public Request restore(Request origin) {
        return null;
    }
}
