package sdk.network.core.http;

import Rttaoritp.aapdpdp_2;
import Rttaoritp.ipRdpl_2;
import Rttaoritp.laapia;
import Rttaoritp.rRr_2;
import Rttaoritp.taara;
import Rttaoritp.totdt;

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

import sdk.base.common.util.NetworkUtil;
import sdk.network.core.hooks.NetworkHooks;
import sdk.network.core.http.api.Converter;
import sdk.account.client.net.request.Loader;
import sdk.account.client.net.request.PreparedRequest;
import sdk.network.core.http.api.RequestBuilder;
import sdk.network.core.http.api.RequestCallback;
import tll.rtle.rtle.support.StringDecoder;

public class DownloadTask extends BaseTask<taara> {
    public rRr_2 httpClient;
    public Context context;
    public AbstractRequestBuilder<taara> request;
    public AtomicInteger retryCount = new AtomicInteger(0);
    public final Charset charset = Charset.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static HashMap<String, WeakReference<ipRdpl_2>> taskCache = null;
    public Handler handler;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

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

        public Builder setBody(taara body) {
            this.body = body;
            return this;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder setCallback(RequestCallback callback) {
            this.callback = callback;
            return this;
        }

        @Override
        public RequestBuilder withBody(Object o) {
            return setBody((taara) o);
        }

        @Override
        public RequestBuilder withCallback(RequestCallback callback) {
            return setCallback(callback);
        }

        @Override
        public RequestBuilder setParser(Loader parser) {
            this.parser = parser;
            return this;
        }

        @Override
        public RequestBuilder withUrl(String url) {
            return setUrl(url);
        }

        @Override
        public RequestBuilder withMethod(int method) {
            return setMethod(method);
        }

        @Override
        public RequestBuilder addInterceptor(Converter interceptor) {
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

    public DownloadTask(Context context) {
        this.context = context.getApplicationContext();
        rRr_2.rtle builder = new rRr_2.rtle();
        builder.dia(30L, TimeUnit.SECONDS);
        builder.il(30L, TimeUnit.SECONDS);
        builder.rdRe(10L, TimeUnit.SECONDS);
        builder.RReatplpt(true);
        builder.dR(new SafeDns());
        // runs the request's interceptors; a socket timeout is retried while retryCount is below one
        builder.rtle(new aapdpdp_2() {
            @Override
            public laapia tr(aapdpdp_2.rtle chain) {
                totdt httpRequest = chain.rdRe();
                AbstractRequestBuilder<taara> requestBuilder = DownloadTask.this.request;
                if (requestBuilder != null) {
                    List<Converter> interceptors = requestBuilder.interceptors;
                    if (interceptors != null) {
                        try {
                            for (Converter interceptor : interceptors) {
                                totdt newRequest = (totdt) interceptor.prepare(httpRequest);
                                if (newRequest != null) {
                                    httpRequest = newRequest;
                                }
                            }
                            laapia response = chain.rtle(httpRequest);
                            for (Converter interceptor : DownloadTask.this.request.interceptors) {
                                interceptor.convert(response);
                            }
                            DownloadTask.this.request.interceptors.clear();
                            return response;
                        } catch (Exception e) {
                            if (!(e instanceof SocketTimeoutException)) {
                                return chain.rtle(httpRequest);
                            }
                        }
                        while (DownloadTask.this.retryCount.getAndAdd(1) < 1) {
                            try {
                                laapia response = chain.rtle(httpRequest);
                                for (Converter interceptor : DownloadTask.this.request.interceptors) {
                                    interceptor.convert(response);
                                }
                                DownloadTask.this.request.interceptors.clear();
                                return response;
                            } catch (Exception e) {
                                if (!(e instanceof SocketTimeoutException)) {
                                    return chain.rtle(httpRequest);
                                }
                            }
                        }
                        return chain.rtle(httpRequest);
                    }
                }
                return chain.rtle(httpRequest);
            }
        });
        builder.ddiairatp(new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslsession) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslsession);
            }
        });
        this.httpClient = builder.lrptl();
    }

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
        if (NetworkUtil.isNetworkConnected(this.context)) {
            totdt.rtle requestBuilder = new totdt.rtle();
            requestBuilder.tpir(this.request.url);
            switch (this.request.method) {
                case 17:
                    requestBuilder.tttldRrrp(this.request.body);
                    break;
                case 34:
                    requestBuilder.poo();
                    break;
            }
            if (this.request.callback != null) {
                this.request.callback.onStart();
            }
            ipRdpl_2 call = this.httpClient.aapdpdp(requestBuilder.lrptl());
            call.tttldRrrp(new DownloadCallback(this));
            initCache();
            Uri uri = Uri.parse(this.request.url);
            if (uri.getPath() != null) {
                taskCache.put(uri.getPath(), new WeakReference<>(call));
            }
            return;
        }
        if (NetworkHooks.getReporter() != null) {
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.request.url);
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            NetworkHooks.getReporter().report(67244149, bundle);
        }
        if (this.request.interceptors != null) {
            for (Converter interceptor : this.request.interceptors) {
                try {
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
    public RequestBuilder<taara> newRequestBuilder() {
        return this.request = new Builder(this);
    }

    public static Charset getCharset(DownloadTask task) {
        return task.charset;
    }
}
