/*
 * Converter base for OkHttp responses: subclasses implement decodeBody and receive the full body
 * as text, while the response itself is returned so the caller can still use it.
 */
package sdk.network.core.http;

import sdk.account.client.net.request.Converter;
import okhttp3.Request;
import okhttp3.Response;

import java.nio.charset.Charset;

import okio.Buffer;
import okio.BufferedSource;
import tll.rtle.rtle.support.StringDecoder;

public abstract class BodyInterceptor implements Converter<Request, Response> {
    public abstract String decodeBody(String str);

    // hands a copy of the whole response body to decodeBody
    @Override
    public Response convert(Response response) {
        // A null response still triggers decodeBody(null); DownloadTask.execute calls
        // convert(null) when the device is offline.
        if (response == null) {
            decodeBody(null);
            return null;
        }
        BufferedSource source = response.body().source();
        Buffer buffer = null;
        try {
            // request(Long.MAX_VALUE) buffers the whole body; if reading fails, decodeBody is not
            // called and the response is returned unchanged.
            try { source.request(Long.MAX_VALUE); } catch (java.io.IOException e) { return response; }
            buffer = source.getBuffer();
            // Reading from a clone leaves the buffered bytes in the source, so the body can still
            // be read afterwards.
            decodeBody(buffer.clone().readString(Charset.forName(StringDecoder.decode(new byte[]{}, new byte[]{}))));
        } finally {
            if (buffer != null) {
                buffer.close();
            }
        }
        return response;
    }
}
