/*
 * Runs one HTTP request described by its Builder on an OkHttp client set up in the constructor.
 * builder() creates and stores the Builder, the caller fills it, and execute() turns it into an
 * OkHttp request and enqueues it with a DownloadCallback, so builder() must come before execute().
 * The client's interceptor runs the Builder's converters around the call and retries once after a
 * socket timeout. Enqueued calls are also kept by url path in a static map of weak references, and
 * when the device is offline execute skips the network and reports error -4114 instead.
 */
package sdk.network.core.http;

import sdk.account.client.net.request.RequestBuilder;
import sdk.account.client.net.request.Converter;
import sdk.account.client.net.request.RequestCallback2;
import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import sdk.base.api.tasks.NetworkUtils;
import sdk.network.core.hooks.NetworkHooks;
import sdk.account.client.net.request.Loader;
import sdk.account.client.net.request.PreparedRequest;
import tll.rtle.rtle.support.StringDecoder;

public class DownloadTask extends BaseTask<RequestBody> {
    public OkHttpClient httpClient;
    public Context context;
    /**
     * Set by builder(); execute and the interceptor both read it.
     */
    public AbstractRequestBuilder<RequestBody> request;
    /**
     * Shared by the interceptor's retry loop and DownloadCallback, which resets it to zero after
     * each response.
     */
    public AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Default charset for response text when the content type names none.
     */
    public final Charset charset = Charset.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
    /**
     * Created lazily by initCache; maps a url path to the Call most recently enqueued for it, held
     * weakly so finished calls can be collected.
     */
    public static HashMap<String, WeakReference<Call>> taskCache = null;
    public Handler handler;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Raw-typed builder whose setters write the inherited fields and return itself; build() hands
     * back the owning task rather than a new object.
     */
    public static class Builder extends AbstractRequestBuilder {
        public Builder(PreparedRequest client) {
            super(client);
        }

        @Override
        public PreparedRequest build() {
            return this.client;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setBody(RequestBody body) {
            this.body = body;
            return this;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder setCallback(RequestCallback2 callback) {
            this.callback = callback;
            return this;
        }

        @Override
        public RequestBuilder setBody(Object o) {
            return setBody((RequestBody) o);
        }

        @Override
        public RequestBuilder setLoader(Loader parser) {
            this.parser = parser;
            return this;
        }

        /**
         * Stores its argument as the url.
         */
        @Override
        public RequestBuilder setTag(String url) {
            return setUrl(url);
        }

        /**
         * Stores its argument as the method code.
         */
        @Override
        public RequestBuilder setTimeout(int method) {
            return setMethod(method);
        }

        /**
         * Null converters are ignored; the list is created on first add, and converters run in the
         * order they were added.
         */
        @Override
        public RequestBuilder setConverter(Converter interceptor) {
            if (interceptor == null) {
                return this;
            }
            if (this.interceptors == null) {
                this.interceptors = new ArrayList();
            }
            this.interceptors.add(interceptor);
            return this;
        }
    }

    /**
     * Keeps the application context and builds one client per task with a 10 second connect
     * timeout and 30 second read and write timeouts.
     */
    public DownloadTask(Context context) {
        this.context = context.getApplicationContext();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(30L, TimeUnit.SECONDS);
        builder.writeTimeout(30L, TimeUnit.SECONDS);
        builder.connectTimeout(10L, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        builder.dns(new SafeDns());
        // runs the request's interceptors; a socket timeout is retried while retryCount is below one
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws java.io.IOException {
                Request httpRequest = chain.request();
                AbstractRequestBuilder<RequestBody> requestBuilder = DownloadTask.this.request;
                if (requestBuilder != null) {
                    List<Converter> interceptors = requestBuilder.interceptors;
                    if (interceptors != null) {
                        try {
                            for (Converter interceptor : interceptors) {
                                // Each converter may replace the request; a null return keeps the
                                // current one, so the converters chain in list order.
                                Request newRequest = (Request) interceptor.restore(httpRequest);
                                if (newRequest != null) {
                                    httpRequest = newRequest;
                                }
                            }
                            Response response = chain.proceed(httpRequest);
                            // Each converter then sees the response and the list is cleared, so
                            // converters act on only one successful call.
                            for (Converter interceptor : DownloadTask.this.request.interceptors) {
                                interceptor.convert(response);
                            }
                            DownloadTask.this.request.interceptors.clear();
                            return response;
                        } catch (Exception e) {
                            // Any failure other than a socket timeout, including one thrown by a
                            // converter, is followed by one plain attempt without the converters.
                            if (!(e instanceof SocketTimeoutException)) {
                                return chain.proceed(httpRequest);
                            }
                        }
                        // getAndAdd returns the old value: with the counter at 0 the first check
                        // sees 0 and runs one retry, leaving 1; if that also times out the next
                        // check sees 1 and stops, and a last plain attempt follows.
                        while (DownloadTask.this.retryCount.getAndAdd(1) < 1) {
                            try {
                                Response response = chain.proceed(httpRequest);
                                for (Converter interceptor : DownloadTask.this.request.interceptors) {
                                    interceptor.convert(response);
                                }
                                DownloadTask.this.request.interceptors.clear();
                                return response;
                            } catch (Exception e) {
                                if (!(e instanceof SocketTimeoutException)) {
                                    return chain.proceed(httpRequest);
                                }
                            }
                        }
                        return chain.proceed(httpRequest);
                    }
                }
                return chain.proceed(httpRequest);
            }
        });
        // Host names are checked by the platform's default HttpsURLConnection verifier.
        builder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslsession) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslsession);
            }
        });
        this.httpClient = builder.build();
    }

    /**
     * The second null check inside the class lock stops two threads that both saw null from each
     * creating a map.
     */
    public static void initCache() {
        if (taskCache == null) {
            synchronized (DownloadTask.class) {
                if (taskCache == null) {
                    taskCache = new HashMap<>();
                }
            }
        }
    }

    @Override
    public void execute() {
        if (NetworkUtils.isNetworkConnected(this.context)) {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(this.request.url);
            // Code 17 posts the Builder's body and 34 selects GET; any other code keeps OkHttp's
            // default method, GET.
            switch (this.request.method) {
                case 17:
                    requestBuilder.post(this.request.body);
                    break;
                case 34:
                    requestBuilder.get();
                    break;
            }
            // onStart runs on the calling thread before the call is enqueued.
            if (this.request.callback != null) {
                this.request.callback.onStart();
            }
            Call call = this.httpClient.newCall(requestBuilder.build());
            call.enqueue(new DownloadCallback(this));
            initCache();
            // The key is only the url path, so requests to the same path on other hosts or with
            // other queries share one entry and the later call replaces it.
            Uri uri = Uri.parse(this.request.url);
            if (uri.getPath() != null) {
                taskCache.put(uri.getPath(), new WeakReference<>(call));
            }
            return;
        }
        // Offline: no request is made; report, then notify converters with null, then pass -4114
        // to the callback.
        if (NetworkHooks.getReporter() != null) {
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.request.url);
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            NetworkHooks.getReporter().report(67244149, bundle);
        }
        if (this.request.interceptors != null) {
            for (Converter interceptor : this.request.interceptors) {
                try {
                    // Each converter's exception is caught, so the remaining converters and the
                    // error callback still run.
                    interceptor.convert(null);
                } catch (Exception e) {
                }
            }
            this.request.interceptors.clear();
        }
        if (this.request.callback != null) {
            this.request.callback.onError(-4114, StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.request.callback.onFinish();
        }
    }

    @Override
    public RequestBuilder builder() {
        return this.request = new Builder(this);
    }

    public static Charset getCharset(DownloadTask task) {
        return task.charset;
    }
}
