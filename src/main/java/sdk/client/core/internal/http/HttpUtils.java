/*
 * Performs one blocking HTTP exchange and returns the response headers and body, or null on any
 * failure. doRequest picks a proxy through getProxy, which reads network state via getExtraInfo
 * and the proxy host and port from system properties. It then attaches cookies from the static
 * cookieManager, sets timeouts, the user agent and a method chosen by whether a body is present,
 * and writes the body. Finally it reads the whole response with readAll and stores the cookies it
 * returns back into the manager. Because the manager is static, cookies carry over between all
 * calls in the process.
 */
package sdk.client.core.internal.http;

import android.content.Context;
import android.net.NetworkInfo;
import android.text.TextUtils;

import zalrovex.device.core.internal.deviceinfo.DeviceTokenHelper;
import sdk.client.core.internal.log.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import tll.rtle.rtle.support.StringDecoder;

/**
 * 提供HTTP传输相关实用方法的类
 */
public final class HttpUtils {
    /**
     * The whole store is joined into one request header, so a cookie saved from one response is
     * sent with every later request, whatever its URL.
     */
    public static final CookieManager cookieManager;

    static {
        cookieManager = new CookieManager();
    }

    public static final String userAgent = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String contentType = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Returns a decoded constant when no usable network is reported, when the type is Wi-Fi (1),
     * or when anything throws, including a null extra info. Otherwise it returns the network's
     * extra info in lower case.
     */
    public static String getExtraInfo(Context context2) {
        try {
            NetworkInfo networkInfo2 = DeviceTokenHelper.fetchIfEnabled(null, context2);
            if (networkInfo2 == null || !networkInfo2.isAvailable()) {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            } else if (networkInfo2.getType() != 1) {
                // not Wi-Fi: report the network's extra info (e.g. the APN)
                return networkInfo2.getExtraInfo().toLowerCase();
            } else {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        } catch (Exception e2) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    public static Proxy getProxy(Context context) {
        String extraInfo = getExtraInfo(context);
        Proxy proxy = null;
        // A proxy is looked at only when the extra info is null or contains a decoded marker; in
        // every other case the result is null.
        if (extraInfo == null || extraInfo.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            try {
                String host = System.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String port = System.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // An empty host yields no proxy. A missing or non-numeric port makes parseInt
                // throw; the catch turns that into a null proxy, not an error.
                if (!TextUtils.isEmpty(host)) {
                    proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, Integer.parseInt(port)));
                }
            } catch (Throwable th) {
                // invalid proxy settings: connect directly
            }
            return proxy;
        }
        return null;
    }


    /**
     * Copies in 1024-byte chunks until read returns -1. The stream is not closed here; the caller
     * owns it.
     */
    public static byte[] readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] bytes = new byte[1024];
        while (true) {
            int read = inputStream.read(bytes, 0, bytes.length);
            if (read == -1) {
                out.flush();
                return out.toByteArray();
            }
            out.write(bytes, 0, read);
        }
    }


    /**
     * Returns null for a null context and for any Throwable, which is only logged.
     * HttpURLConnection throws from getInputStream for 4xx/5xx statuses, so those also come back
     * as null.
     */
    public static HttpResponse2 doRequest(Context context, HttpRequest httpRequest) {
        InputStream input = null;
        OutputStream output = null;
        if (context == null) {
            return null;
        }
        HttpURLConnection connection = null;
        String TAG3 = StringDecoder.decode(new byte[]{}, new byte[]{});
        try {
            LogUtils.logValues(TAG3, StringDecoder.decode(new byte[]{}, new byte[]{}) + httpRequest);
            URL url = new URL(httpRequest.url);
            Proxy proxy = getProxy(context);
            String TAG2 = StringDecoder.decode(new byte[]{}, new byte[]{});
            LogUtils.logValues(TAG2, StringDecoder.decode(new byte[]{}, new byte[]{}) + proxy);
            if (proxy != null) {
                connection = (HttpURLConnection) url.openConnection(proxy);
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
            System.setProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            if ((connection instanceof HttpsURLConnection)) {
                HttpsURLConnection c = (HttpsURLConnection) connection;
            }
            // Every stored cookie is sent, joined with a decoded separator, under a decoded header
            // name.
            if (cookieManager.getCookieStore().getCookies().size() > 0) {
                String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
                String join = TextUtils.join(StringDecoder.decode(new byte[]{}, new byte[]{}), cookieManager.getCookieStore().getCookies());
                connection.setRequestProperty(TAG, join);
            }
            // 20 s to connect and 30 s for each read.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), userAgent);
            // A non-empty body selects one decoded method plus its content headers; a null or
            // empty body selects another method.
            if (httpRequest.body != null && httpRequest.body.length > 0) {
                connection.setRequestMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
                connection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), contentType);
                connection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                connection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                connection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                connection.setRequestMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            // Caller headers are set after the defaults, so an entry with the same name replaces
            // them; entries with null keys are skipped.
            if (httpRequest.headers != null) {
                for (Map.Entry<String, String> entry : httpRequest.headers.entrySet()) {
                    if (entry.getKey() != null) {
                        connection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
            }
            connection.setDoInput(true);
            // setDoOutput has to be set before getOutputStream is called. Here it is enabled, and
            // the body written, only when the chosen method equals the decoded name tested.
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(connection.getRequestMethod())) {
                connection.setDoOutput(true);
            }
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(connection.getRequestMethod())) {
                output = new BufferedOutputStream(connection.getOutputStream());
                output.write(httpRequest.body);
                output.flush();
            }
            // The body is read in full before the headers are examined, so cookies are stored only
            // after a complete response.
            input = new BufferedInputStream(connection.getInputStream());
            byte[] readAll = readAll(input);
            Map<String, List<String>> headerFields = connection.getHeaderFields();
            // HttpURLConnection keys the status line under a null key, so this picks it out of the
            // header map.
            String responseLine = ((headerFields == null || headerFields.get(null) == null) ? null : TextUtils.join(StringDecoder.decode(new byte[]{}, new byte[]{}), headerFields.get(null)));
            List<String> list = headerFields.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (list != null) {
                // Only the first cookie parsed from each header value is stored. It is stored
                // against the request URL even when redirects were followed.
                for (String header : list) {
                    List<HttpCookie> parse = HttpCookie.parse(header);
                    if (parse != null && !parse.isEmpty()) {
                        cookieManager.getCookieStore().add(url.toURI(), parse.get(0));
                    }
                }
            }
            HttpResponse2 httpResponse2 = new HttpResponse2(headerFields, responseLine, readAll);
            return httpResponse2;
        } catch (Throwable th) {
            LogUtils.logV(th);
        } finally {
            // Cleanup runs on success and on failure. Each close has its own catch, so one failure
            // does not skip the rest.
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Throwable ignored) {
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (Throwable ignored) {
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (Throwable ignored) {
                }
            }
        }
        return null;
    }


    /**
     * Carries the response header map and the full body read by readAll.
     */
    public static final class HttpResponse2 {
        public final Map<String, List<String>> headers;
        public final byte[] body;

        public HttpResponse2(Map<String, List<String>> headers, String code, byte[] body) {
            this.headers = headers;
            this.body = body;
        }
    }


    /**
     * Holds url, headers and body by reference. toString formats only the url and headers, so
     * request bodies stay out of the log line in doRequest.
     */
    public static final class HttpRequest {
        public final String url;
        public final byte[] body;
        public final Map<String, String> headers;

        public HttpRequest(String url, Map<String, String> headers, byte[] body) {
            this.url = url;
            this.body = body;
            this.headers = headers;
        }

        @Override
        public String toString() {
            return String.format(StringDecoder
                            .decode(new byte[]{}, new byte[]{}),
                    this.url, this.headers);
        }
    }

}
