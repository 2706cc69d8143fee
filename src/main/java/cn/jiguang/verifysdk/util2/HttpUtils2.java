/*
 * Sends one HTTP request described by a RequestConfig and returns the status and text of the
 * answer; failures become a status of -1. request and postRequest both go through execute. execute
 * opens the connection on the config's Network when one is set, applies timeouts and headers,
 * writes a POST body when given, and reads the reply. A RequestListener, if passed, is told when
 * the request has gone out and when handling ends.
 */
package cn.jiguang.verifysdk.util2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** HTTP for the verify requests: sends a {@link RequestConfig} (on its network when set) and reads the answer. */
public class HttpUtils2 {

    /**
     * execute notifies this around one request; onResponseReceived comes even when the request
     * failed.
     */
    public interface RequestListener {
        void onRequestSent();

        void onResponseReceived();
    }

    public static ApiResponse request(RequestConfig config) {
        return execute(config, null, null);
    }

    public static ApiResponse postRequest(RequestConfig config, String body, RequestListener listener) {
        // A null body becomes an empty one, so postRequest always sends a POST.
        return execute(config, body == null ? "" : body, listener);
    }

    private static ApiResponse execute(RequestConfig config, String body, RequestListener listener) {
        ApiResponse response = new ApiResponse();
        HttpURLConnection connection = null;
        try {
            URL url = new URL(config.getUrl());
            // Opening through an android Network sends the request over that network instead of
            // the default route.
            connection = (HttpURLConnection) (config.getNetwork() != null
                    ? config.getNetwork().openConnection(url) : url.openConnection());
            connection.setConnectTimeout(config.getConnectTimeout());
            connection.setReadTimeout(config.getReadTimeout());
            Map<String, String> headers = config.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    connection.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            // A null body leaves the method unset, so HttpURLConnection's default GET is used.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (listener != null) {
                listener.onRequestSent();
            }
            int code = connection.getResponseCode();
            response.setStatusCode(code);
            // A status of 400 or above is read from the error stream, which can be null, and then
            // no payload is set.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                response.setPayload(readText(in));
            }
        } catch (Throwable e) {
            // Any failure, timeouts included, is reported as status -1 with the exception text as
            // the payload.
            response.setStatusCode(-1);
            response.setPayload(e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // This runs in finally, so it fires even after an exception, while onRequestSent fires
            // only if sending got that far.
            if (listener != null) {
                listener.onResponseReceived();
            }
        }
        return response;
    }

    private static String readText(InputStream in) throws IOException {
        // Closes the given stream and decodes all of its bytes as UTF-8.
        try (InputStream is = in) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = is.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            return buf.toString("UTF-8");
        }
    }
}
