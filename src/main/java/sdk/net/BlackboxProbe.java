/*
 * Sends one HTTP request through a builder-based client and turns the reply into an ApiResult,
 * either synchronously (execute) or through a callback (enqueue). The constructor links the
 * converter, the request and this probe, then derives a per-request client from one of two static
 * base clients, picked by the tag. Both paths follow the same steps: prepare the request, build
 * the wire request, send it, then parseResponse applies the error-code rule and the converter. A
 * cancellation flag is checked between stages. After the first 20 seconds of the SDK session, a
 * DNS resolver that can fall back to cached addresses is added.
 */
package sdk.net;

import Rttaoritp.Rllol_2;
import Rttaoritp.al_2;
import Rttaoritp.dR_2;
import Rttaoritp.lannoTec_2;
import Rttaoritp.ipRdpl_2;
import Rttaoritp.laapia;
import Rttaoritp.leeR;
import Rttaoritp.oiiRlol_2;
import Rttaoritp.rRr_2;
import Rttaoritp.raareatr_2;
import Rttaoritp.taara;
import Rttaoritp.tll_2;
import Rttaoritp.totdt;

import android.content.Context;

import netcache.tls.CacheUtils;
import netkit.cache.HostCache;
import netkit.http.CachePolicy;
import netkit.http.Closer;

import raldeLia.renromex.rtle.SdkApi;
import sdk.core.common.tasks.NetworkUtils;
import sdk.net.handler.RequestHandler;
import sdk.net.request.Request;
import sdk.net.useragent.UserAgents;

import tll.rtle.rtle.support.StringDecoder;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class BlackboxProbe<T> {
    public final Context context;
    /**
     * Base clients shared by every probe. The constructor builds one when it is null and then
     * reuses it, so later probes only derive per-request copies from it.
     */
    public static rRr_2 sharedClient;
    public static rRr_2 fallbackHttpClient;

    public Request request;
    public rRr_2 client;
    public Stateful stateful;

    public boolean retryOnFailure;

    public RequestHandler<T> converter;

    /**
     * Read by throwIfCanceled at each stage boundary. Once it is true, the next checkpoint throws
     * CanceledException instead of continuing.
     */
    public boolean canceled;
    public AsyncCall asyncCall;

    public BlackboxProbe(Context context, Request request, RequestHandler<T> converter) {
        this(context, request, converter,  false, null);
    }
    public BlackboxProbe(Context context, Request request, RequestHandler<T> converter, boolean retryOnFailure, RequestCustomizer customizer) {
        this(context, request, converter,  retryOnFailure, customizer,"");
    }

    public BlackboxProbe(Context context, Request request, RequestHandler<T> converter, boolean retryOnFailure, RequestCustomizer customizer, String tempTag) {
        this.context = context;
        this.retryOnFailure = retryOnFailure;
        this.converter = converter;
        this.request = request;
        // Both links are made before any client is built, so the request and converter can reach
        // this probe and each other when the request is later prepared and started.
        converter.attach(request);
        request.attach(this);
        // The tag only picks which static base client, sharedClient or fallbackHttpClient, seeds
        // this probe's client. Both branches configure their base client the same way.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(tempTag)) {
            int maxConcurrentCalls = 20;
            if (sharedClient == null) {
                // Core size 0, at most 20 threads and a SynchronousQueue, so tasks are handed
                // straight to a thread rather than queued. Threads are created on demand and idle
                // ones exit after 10 seconds.
                Rllol_2 dispatcher = new Rllol_2(new ThreadPoolExecutor(0, maxConcurrentCalls,
                        10L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                        Rttaoritp.ttpalolat.lrptl.ttpalolat(StringDecoder.decode(new byte[]{}, new byte[]{}), false)));

                dispatcher.renromex(64);
                dispatcher.oiiRlol(16);

                rRr_2.rtle builder = new rRr_2.rtle();
                builder.tr(true);
                builder.ipRdpl(dispatcher);
                builder.rdRe(60, TimeUnit.SECONDS);
                builder.dia(60, TimeUnit.SECONDS);
                builder.il(60, TimeUnit.SECONDS);
                builder.poo(new oiiRlol_2(1, 1, TimeUnit.SECONDS));
                // Delegates to the platform's default HTTPS hostname verifier, so hostname checks
                // are the same as for HttpsURLConnection.
                builder.ddiairatp(new HostnameVerifier() {
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                    }
                });
                builder.RReatplpt(true);
                try {
                    sharedClient = builder.lrptl();
                } catch (AssertionError e) {
                    builder.lannoTec(Collections.unmodifiableList(Collections.singletonList(al_2.tttldRrrp)));
                    sharedClient = builder.lrptl();
                }
            }
            this.client = createSharedCall(this.request, customizer);

            // Example: if the session started 25,000 ms ago, 25,000 > 20,000 and the cache is
            // reset. At 15,000 ms it is left alone. createSharedCall uses the same threshold for
            // adding FallbackDns.
            if (System.currentTimeMillis() - SdkApi.getSessionStart() > 20 * 1000) {
                CacheUtils.resetSessionCache(this.client.apt());
            }
        } else {
            int maxConcurrentCalls = 20;
            if (fallbackHttpClient == null) {
                Rllol_2 dispatcher = new Rllol_2(new ThreadPoolExecutor(0, maxConcurrentCalls,
                        10L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                        Rttaoritp.ttpalolat.lrptl.ttpalolat(StringDecoder.decode(new byte[]{}, new byte[]{}), false)));

                dispatcher.renromex(64);
                dispatcher.oiiRlol(16);

                rRr_2.rtle builder = new rRr_2.rtle();
                builder.tr(true);
                builder.ipRdpl(dispatcher);
                builder.rdRe(60, TimeUnit.SECONDS);
                builder.dia(60, TimeUnit.SECONDS);
                builder.il(60, TimeUnit.SECONDS);
                builder.poo(new oiiRlol_2(1, 1, TimeUnit.SECONDS));
                builder.ddiairatp(new HostnameVerifier() {
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                    }
                });
                builder.RReatplpt(true);
                try {
                    fallbackHttpClient = builder.lrptl();
                } catch (AssertionError e) {
                    builder.lannoTec(Collections.unmodifiableList(Collections.singletonList(al_2.tttldRrrp)));
                    fallbackHttpClient = builder.lrptl();
                }
            }
            this.client = createFallbackCall(this.request, customizer);

            if (System.currentTimeMillis() - SdkApi.getSessionStart() > 20 * 1000) {
                CacheUtils.resetSessionCache(this.client.apt());
            }
        }
    }

    /**
     * sneakyThrow lets CanceledException escape without a throws clause. Callers inside try blocks
     * catch it as an ordinary Exception.
     */
    public final void throwIfCanceled() {
        if (canceled) {
            throw sneakyThrow(new CanceledException());
        }
    }

    public static void checkCanceled(BlackboxProbe probe) {
        probe.throwIfCanceled();
    }

    /**
     * Precondition: sharedClient must already be built, as the constructor does first. Otherwise
     * tll() fails with a NullPointerException. The customizer runs last, so its settings override
     * the request, cache policy and DNS set here.
     */
    public static rRr_2 createSharedCall(Request request, RequestCustomizer customizer) {
        rRr_2.rtle builder = sharedClient.tll();

        builder.rtle(request);
        builder.tttldRrrp(new CachePolicy(true));
        long duration = System.currentTimeMillis() - SdkApi.getSessionStart();
        // After the first 20 seconds of the session, resolve hosts with the cache fallback
        if (duration > 20 * 1000) {
            FallbackDns fallbackDns = new FallbackDns();
            builder.dR(fallbackDns);
        }

        if (customizer != null) {
            customizer.customize(builder);
        }
        return builder.lrptl();
    }

    /**
     * Same steps as createSharedCall, but derived from fallbackHttpClient, which must already be
     * non-null.
     */
    public static rRr_2 createFallbackCall(Request request, RequestCustomizer customizer) {
        rRr_2.rtle builder = fallbackHttpClient.tll();

        builder.rtle(request);
        builder.tttldRrrp(new CachePolicy(true));
        long duration = System.currentTimeMillis() - SdkApi.getSessionStart();
        // After the first 20 seconds of the session, resolve hosts with the cache fallback
        if (duration > 20 * 1000) {
            FallbackDns fallbackDns = new FallbackDns();
            builder.dR(fallbackDns);
        }

        if (customizer != null) {
            customizer.customize(builder);
        }
        return builder.lrptl();
    }

    public void enqueue(CacheEntry<T> callback) {
        // A fresh AsyncCall is made on each enqueue, and asyncCall keeps only the latest one.
        asyncCall = new AsyncCall(context, request, stateful, client, callback, retryOnFailure);
        asyncCall.startCall();
    }

    public Stateful getListener() {
        return stateful;
    }

    public class AsyncCall implements dR_2 {
        public CacheEntry<T> callback;
        public rRr_2 client;
        public Context context;

        public boolean retryOnFailure;
        public int retryCount;
        public Stateful listener;
        public Request request;
        public ipRdpl_2 call;


        public AsyncCall(Context context, Request request, Stateful listener, rRr_2 client, CacheEntry<T> callback, boolean retryOnFailure) {
            this.callback = callback;
            this.client = client;
            this.retryOnFailure = retryOnFailure;
            this.context = context;
            this.request = request;
            this.listener = listener;
        }

        /**
         * Every exception, including a cancellation or a build failure, is wrapped in an
         * IOException and sent to the failure callback lrptl. Nothing escapes to the caller of
         * enqueue.
         */
        public void startCall() {
            try {
                throwIfCanceled();
                getRequest(BlackboxProbe.this).prepare();
                totdt innerRequest = buildRequest(BlackboxProbe.this, request);
                taara dat = innerRequest.rtle();
                if (dat != null) {
                    dat.rtle();
                }
                throwIfCanceled();
                call = client.aapdpdp(innerRequest);
                // Registers this object as the callback for the call: rtle receives the response
                // and lrptl receives the failure.
                call.tttldRrrp(this);
            } catch (Exception e) {
                lrptl(null, new IOException(e));
            }
        }

        @Override
        public void lrptl(ipRdpl_2 call, IOException e) {
            // A retry happens only when all of these hold: retries are enabled, retryCount is
            // below 0, the device reports a network connection, and the exception is not a
            // CanceledException. A retry reruns startCall from the start. In every other case the
            // error goes to the callback, if there is one.
            if (this.retryOnFailure && retryCount < 0 && NetworkUtils.isNetworkConnected(context)) {
                if (!(e instanceof CanceledException)) {
                    retryCount++;
                    if (listener != null) {
                        listener.onRetry();
                    }
                    //retry
                    startCall();
                    return;
                }
            }

            if (callback != null) {
                callback.onError(e);
            }
        }

        @Override
        public void rtle(ipRdpl_2 call, laapia response) throws IOException {
            // parseResponse reports the result or HTTP error to the callback itself. Only a
            // CanceledException is redirected to the failure path; any other exception is rethrown
            // to the caller.
            acceptResponse(BlackboxProbe.this, response);
            try {
                parseResponse(callback, response);
            } catch (Exception e) {
                if (e instanceof CanceledException) {
                    lrptl(call, (IOException) e);
                    return;
                }
                throw e;
            }
        }
    }

    public final void handleResponse(laapia response) {

    }

    public Context getContext() {
        return this.context;
    }

    public final totdt newHttpRequest(Request _request) throws IOException {
        tll_2 requestUri = _request.getUri();

        String agent = UserAgents.getUserAgent(this.getContext());
        String mediaType = _request.getTag();
        // The value combines the user agent with the request tag, joined by a decoded separator,
        // when the tag is non-null. Otherwise it is the user agent alone.
        String contentType = mediaType != null ? agent + StringDecoder.decode(new byte[]{}, new byte[]{}) + mediaType : agent;

        totdt.rtle builder = new totdt.rtle();
        builder.renromex(requestUri);
        builder.rdRe(lannoTec_2.velneria);
        builder.tr(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), contentType);
        // The request must get the builder and be deactivated before start runs. The builder is
        // finished into a wire request only after finish, so anything start adds is included.
        _request.setBuilder(builder);
        _request.deactivate();

        _request.start(context, builder);

        _request.finish();
        return builder.lrptl();
    }

    public static class FallbackDns implements raareatr_2 {

        @Override
        public List<InetAddress> lookup(String hostname) {
            try {
                return HostCache.remember(hostname, hostname, raareatr_2.rtle_4.lookup(hostname));
            } catch (Exception e) {
                if (!(e instanceof UnknownHostException)) {
                    throw e;
                }
                List<InetAddress> list = HostCache.getCached(hostname);
                if (list != null && !list.isEmpty()) {
                    return list;
                }
                throw sneakyThrow(e);
            }
        }
    }

    public static void closeQuietly(CallHandle baseCall) {
        Closer.closeQuietly(baseCall);
    }

    public static Request getRequest(BlackboxProbe host) {
        return host.request;
    }

    /**
     * There are three cancellation checkpoints: before the body is touched, before the status code
     * is read, and before conversion. Example: code 404 gives ApiResult(-2, 404) and onError, and
     * the converter never runs. Code 302 passes the check and goes to the converter. onResult is
     * called even when the converter returns null.
     */
    public ApiResult<T> parseResponse(CacheEntry<T> callback, laapia rawResponse) {
        this.throwIfCanceled();
        leeR responseBody = rawResponse.rdRe();
        if (responseBody != null) {
            responseBody.tttldRrrp();
        }
        this.throwIfCanceled();
        int code = rawResponse.tpir();
        ApiResult<T> result = null;
        if (isErrorCode(code)) {
            IOException exception = new HttpException(StringDecoder.decode(new byte[]{}, new byte[]{}) + code);
            result = new ApiResult<T>(-2, code);
            if (callback != null) {
                callback.onError(exception);
            }
            return result;
        }

        this.throwIfCanceled();
        result = converter.handle(rawResponse);
        if (result != null) {
            result.httpCode = code;
        }
        if (callback != null) {
            callback.onResult(result);
        }
        return result;
    }
    public static boolean isErrorCode(int code) {
        // Only codes of 400 and above count as errors, so 1xx to 3xx responses go to the
        // converter.
        return (code >= 400);
    }
    public static void acceptResponse(BlackboxProbe call, laapia response) {
        call.handleResponse(response);
    }

    public static totdt buildRequest(BlackboxProbe probe, Request _request) throws IOException {
        return probe.newHttpRequest(_request);
    }

    /**
     * Runs the same steps on the calling thread with no callback. An error code returns
     * ApiResult(-2, code) directly, without parseResponse. Any exception, including a
     * cancellation, becomes ApiResult(-1, code, e), where code is taken from the response if one
     * arrived and is 0 otherwise.
     */
    public ApiResult<T> execute() {
        int responseCode = 0;
        ApiResult<T> result = null;
        boolean needRetry = retryOnFailure;
        laapia rawResponse = null;
        try {
            throwIfCanceled();
            request.prepare();

            totdt innerRequest = newHttpRequest(request);
            throwIfCanceled();
            ipRdpl_2 call = client.aapdpdp(innerRequest);
            rawResponse = call.execute();

            if (rawResponse != null) {
                responseCode = rawResponse.tpir();
                if (isErrorCode(responseCode)) {
                    result = new ApiResult<T>(-2, responseCode);
                    return result;
                }
            }

            this.throwIfCanceled();

            // A null callback means parseResponse only builds and returns the result.
            result = parseResponse(null, rawResponse);
        } catch (Exception e) {
            responseCode = rawResponse != null ? rawResponse.tpir() : 0;
            result = new ApiResult<T>(-1, responseCode, e);
        }
        if (result.status == -1) {
            needRetry = retryOnFailure;
        }
        return result;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The unchecked cast is erased, so the original throwable is thrown unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler
        // sees the statement as terminating.
        throw (E) thrown;
    }
}
