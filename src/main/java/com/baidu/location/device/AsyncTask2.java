/*
 * Runs HTTPS requests on background threads for subclasses and hands the outcome back through
 * callbacks. Each run method first calls prepareRequest so the subclass can fill params and
 * possibly url. It then opens an HttpsURLConnection, writes params as a body where the method
 * sends one, reads the whole reply into response (through GZIPInputStream when Content-Encoding
 * asks for it), and calls onResult. runGet, runPostBytes, fetchAsync and postAsync retry up to
 * retries times and keep the static failCount, while runPost and postFormAsync make one attempt.
 * The methods ending in Async start a new Thread; the others submit to a caller-given
 * ExecutorService.
 */
package com.baidu.location.device;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Subclasses implement prepareRequest, which runs on the worker thread before any connection is
 * opened, and onResult, which receives the outcome. One instance holds the state of one request:
 * url, params, response and rawResponse are plain instance fields that are overwritten by
 * whichever run method executes. Two run methods started on one instance at the same time
 * therefore write the same fields.
 */
public abstract class AsyncTask2 {

    public static String defaultUrl = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static int defaultPort = 80;

    /**
     * Static, so one counter is shared by every instance. The retrying methods add one when all
     * attempts of a request fail and set it back to 0 when an attempt succeeds. runPost and
     * postFormAsync leave it unchanged.
     */
    public static int failCount = 0;

    /**
     * Copied from NetConfig.defaultTimeout once, when the class is initialised; a later change to
     * NetConfig.defaultTimeout does not reach this field.
     */
    public static int defaultTimeout = NetConfig.defaultTimeout;

    /**
     * Target of the next connection. runPost and postFormAsync assign their argument after
     * prepareRequest, so that argument wins. The other run methods assign ConstantKeys.keyGamma
     * before prepareRequest, so the subclass may replace it there.
     */
    public String url = null;

    /**
     * Number of attempts the retrying methods make. A value of 0 or below skips the loop entirely:
     * prepareRequest still runs, but no connection is opened, failCount goes up and
     * onResult(false) is called at once.
     */
    public int retries = 1;

    /**
     * Body of the last 200 reply, turned into text with the charset named by StringDecoder, and
     * set to null when a request is reported as failed. It is written on the worker thread just
     * before onResult runs on that same thread, so onResult can read it directly.
     */
    public String response = null;

    /**
     * Body fields for the four methods that send a body, normally filled by prepareRequest; runGet
     * and fetchAsync never read it. It must be non-null when those methods run, because iterating
     * a null map throws, and the throw is handled as a failed attempt.
     */
    public Map<String, Object> params = null;

    public String requestTag = null;

    /**
     * Reply bytes, kept only by runPostBytes and postAsync when keepRawResponse is true. A failed
     * request leaves the previous value in place.
     */
    public byte[] rawResponse = null;

    public byte[] extraBytes = null;

    public String extraString = null;

    /**
     * Hook run on the worker thread at the start of each run method, once per call and before any
     * retry loop, so it is not repeated between attempts. params is set up here, and so is url for
     * the methods that start from ConstantKeys.keyGamma.
     */
    public abstract void prepareRequest();

    /**
     * Submits one attempt to service: the task prepares the request, sends params as the body to
     * the given address and reports through onResult. Any non-200 status, Exception or Error
     * yields response = null and onResult(false). There is no retry, and failCount is not touched.
     */
    public void runPost(ExecutorService service, final String s) {
        try {
            service.execute(new Runnable() {
                @Override
                public void run() {
                    // prepareRequest runs before url is assigned, so the address passed in
                    // overrides anything prepareRequest stored in url.
                    prepareRequest();
                    url = s;
                    OutputStream outputStream = null;
                    URL _url;
                    StringBuffer stringBuffer;
                    HttpsURLConnection httpURLConnection = null;
                    InputStream inputStream = null;
                    ByteArrayOutputStream byteArrayOutputStream = null;
                    try {
                        stringBuffer = new StringBuffer();
                        _url = new URL(url);
                        // The cast needs an https address; an http URL makes openConnection return
                        // another connection type, and the ClassCastException reaches the catch
                        // below as a failure.
                        httpURLConnection = (HttpsURLConnection) _url.openConnection();
                        // Redirects are not followed, so a 3xx reply reaches the status check
                        // below and is reported as a failure instead of being chased.
                        httpURLConnection.setInstanceFollowRedirects(false);
                        httpURLConnection.setDoOutput(true);
                        httpURLConnection.setDoInput(true);
                        httpURLConnection.setConnectTimeout(NetConfig.timeout);
                        httpURLConnection.setReadTimeout(NetConfig.readTimeout);
                        httpURLConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // Optional header whose value comes from the shared LocationState field;
                        // it is added only once that value has been set.
                        if (LocationState.extraHeaderValue != null) {
                            httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), LocationState.extraHeaderValue);
                        }
                        // Each entry is written as key, separator, value, separator, with the
                        // value turned into text by StringBuffer.append(Object), so a null value
                        // appears as the text null. For entries a=1 and b=2 the buffer reads a,
                        // sep, 1, sep, b, sep, 2, sep, in the map's iteration order.
                        for (Map.Entry<String, Object> entry : params.entrySet()) {
                            stringBuffer.append(entry.getKey());
                            stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            stringBuffer.append(entry.getValue());
                            stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                        // Drops the last character, which removes the whole trailing separator
                        // when the separator is one character long. With no entries the buffer
                        // stays empty and an empty body is sent.
                        if (stringBuffer.length() > 0) {
                            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                        }
                        outputStream = httpURLConnection.getOutputStream();
                        // getBytes() encodes with the platform default charset, so non-ASCII keys
                        // or values go out in that encoding.
                        outputStream.write(stringBuffer.toString().getBytes());
                        outputStream.flush();
                        // Any status other than 200 fails at once. The return still runs the
                        // finally block, so the connection and the output stream are released.
                        if (httpURLConnection.getResponseCode() != 200) {
                            response = null;
                            onResult(false);
                            return;
                        }

                        inputStream = httpURLConnection.getInputStream();

                        // Content-Encoding may be absent, hence the null check. The stream is
                        // wrapped in GZIPInputStream only when the header contains the token from
                        // StringDecoder, so the bytes buffered below are already inflated.
                        String encoding = httpURLConnection.getContentEncoding();
                        if (encoding != null) {
                            if (encoding.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                inputStream = new GZIPInputStream(new BufferedInputStream(inputStream));
                            }
                        }
                        byteArrayOutputStream = new ByteArrayOutputStream();
                        // Reads in chunks of at most 1024 bytes until read returns -1. A 2500-byte
                        // body may arrive as 1024, 1024 and 452 bytes, and each chunk is appended
                        // in order.
                        byte[] bytes = new byte[1024];
                        int n;
                        while ((n = inputStream.read(bytes)) != -1) {
                            byteArrayOutputStream.write(bytes, 0, n);
                        }
                        // The charset name comes from StringDecoder. An unknown name throws
                        // UnsupportedEncodingException, which the catch turns into a failure.
                        response = new String(byteArrayOutputStream.toByteArray(), StringDecoder.decode(new byte[]{}, new byte[]{}));

                        onResult(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        response = null;
                        onResult(false);
                    } catch (Error e) {
                        e.printStackTrace();
                        Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        response = null;
                        onResult(false);
                    } finally {
                        // Cleanup runs on every path, including the early return above. Each close
                        // has its own try, so one failing close does not stop the others.
                        if (httpURLConnection != null) {
                            httpURLConnection.disconnect();
                        }
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (Exception e) {
                                Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            }
                        }
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception e) {
                                Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            }
                        }
                        if (byteArrayOutputStream != null) {
                            try {
                                byteArrayOutputStream.close();
                            } catch (Exception e) {
                                Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            }
                        }
                    }
                }
            });
        } catch (Throwable th) {
            // Reached when execute throws, for example with RejectedExecutionException from a
            // shut-down executor. onResult(false) then runs on the calling thread, and response
            // keeps its old value.
            onResult(false);
        }
    }

    /**
     * Submits a task that requests ConstantKeys.keyGamma without a body, for up to retries
     * attempts. A non-200 reply or an Exception only ends the current attempt. onResult(false) is
     * called once, after every attempt has failed, together with failCount++ and response = null.
     */
    public void runGet(ExecutorService executorService) {
        try {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // url is set before prepareRequest, so prepareRequest may still change it.
                    url = ConstantKeys.keyGamma;
                    prepareRequest();
                    int i = retries;
                    HttpsURLConnection httpsURLConnection = null;
                    InputStream inputStream = null;
                    ByteArrayOutputStream byteArrayOutputStream = null;
                    // With retries = 3, two failures followed by a 200 leave i at 1 when the loop
                    // breaks, so failCount is reset. Three failures bring i down to 0 and take the
                    // failure branch.
                    while (i > 0) {
                        boolean success = false;
                        try {
                            httpsURLConnection = (HttpsURLConnection) new URL(url).openConnection();
                            httpsURLConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            httpsURLConnection.setDoInput(true);
                            httpsURLConnection.setDoOutput(true);
                            httpsURLConnection.setUseCaches(false);
                            httpsURLConnection.setConnectTimeout(NetConfig.timeout);
                            // Unlike runPost, the read timeout here is NetConfig.timeout, the same
                            // value used for the connect timeout.
                            httpsURLConnection.setReadTimeout(NetConfig.timeout);
                            httpsURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            httpsURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            if (LocationState.extraHeaderValue != null) {
                                httpsURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), LocationState.extraHeaderValue);
                            }
                            // No body is written. getResponseCode sends the request and blocks
                            // until the status line arrives or a timeout throws.
                            if (httpsURLConnection.getResponseCode() == 200) {
                                inputStream = httpsURLConnection.getInputStream();
                                String encoding = httpsURLConnection.getContentEncoding();
                                // Same inflation rule as in runPost: the stream is wrapped only
                                // when Content-Encoding is present and contains the StringDecoder
                                // token.
                                if (encoding != null && encoding.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                    inputStream = new GZIPInputStream(new BufferedInputStream(inputStream));
                                }
                                byteArrayOutputStream = new ByteArrayOutputStream();
                                byte[] bytes = new byte[1024];
                                while (true) {
                                    int n = inputStream.read(bytes);
                                    if (n == -1) {
                                        break;
                                    }
                                    byteArrayOutputStream.write(bytes, 0, n);
                                }
                                // The streams are closed here and again in finally.
                                // ByteArrayOutputStream.close has no effect, so toByteArray below
                                // still returns every buffered byte.
                                inputStream.close();
                                byteArrayOutputStream.close();
                                response = new String(byteArrayOutputStream.toByteArray(), StringDecoder.decode(new byte[]{}, new byte[]{}));
                                // success is set only after onResult(true) returns, so an
                                // exception thrown from onResult is caught below and the loop
                                // counts it as a failed attempt.
                                onResult(true);
                                httpsURLConnection.disconnect();
                                success = true;
                            } else {
                                httpsURLConnection.disconnect();
                            }
                        } catch (Exception e) {
                            // Exceptions are logged and the loop goes on to the next attempt.
                            // Errors are not caught here, so they leave run without onResult being
                            // called.
                            Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        } finally {
                            if (httpsURLConnection != null) {
                                httpsURLConnection.disconnect();
                            }

                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (byteArrayOutputStream != null) {
                                try {
                                    byteArrayOutputStream.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        if (success) {
                            break;
                        }
                        --i;
                    }
                    // i is above 0 only when the loop ended through break after a successful
                    // attempt.
                    if (i <= 0) {
                        failCount++;
                        response = null;
                        onResult(false);
                    } else {
                        failCount = 0;
                    }
                }
            });
        } catch (Throwable th) {
            onResult(false);
        }
    }

    /**
     * Like runGet, but each attempt sends params as a body and can keep the reply bytes in
     * rawResponse. A non-empty extraHeader is added as one more request header; TextUtils.isEmpty
     * treats null and an empty string alike, so either adds nothing.
     */
    public void runPostBytes(ExecutorService executorService, final boolean keepRawResponse, final String extraHeader) {
        try {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    url = ConstantKeys.keyGamma;
                    prepareRequest();
                    int i = retries;
                    HttpsURLConnection httpURLConnection = null;
                    OutputStream outputStream = null;
                    InputStream inputStream = null;
                    ByteArrayOutputStream byteArrayOutputStream = null;
                    while (i > 0) {
                        boolean success = false;
                        try {
                            URL _url = new URL(url);
                            // The body is rebuilt on every attempt from params as it stands then,
                            // so a change made to params between attempts is sent.
                            StringBuffer stringBuffer = new StringBuffer();
                            for (Map.Entry<String, Object> entry : params.entrySet()) {
                                stringBuffer.append(entry.getKey());
                                stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                stringBuffer.append(entry.getValue());
                                stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            }
                            if (stringBuffer.length() > 0) {
                                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                            }
                            httpURLConnection = (HttpsURLConnection) _url.openConnection();
                            httpURLConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            httpURLConnection.setDoInput(true);
                            httpURLConnection.setDoOutput(true);
                            httpURLConnection.setUseCaches(false);
                            httpURLConnection.setConnectTimeout(NetConfig.timeout);
                            httpURLConnection.setReadTimeout(NetConfig.timeout);
                            httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            if (LocationState.extraHeaderValue != null) {
                                httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), LocationState.extraHeaderValue);
                            }
                            if (!TextUtils.isEmpty(extraHeader)) {
                                httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), extraHeader);
                            }
                            // Opening the output stream sends the request headers, so every
                            // setRequestProperty call must come before this line.
                            outputStream = httpURLConnection.getOutputStream();
                            outputStream.write(stringBuffer.toString().getBytes());
                            outputStream.flush();
                            // A non-200 status sets no flag and calls nothing, so the loop simply
                            // moves on to the next attempt.
                            if (httpURLConnection.getResponseCode() == 200) {
                                inputStream = httpURLConnection.getInputStream();

                                String encoding = httpURLConnection.getContentEncoding();
                                if (encoding != null) {
                                    if (encoding.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                        inputStream = new GZIPInputStream(new BufferedInputStream(inputStream));
                                    }
                                }
                                byteArrayOutputStream = new ByteArrayOutputStream();
                                byte[] bytes = new byte[1024];
                                int n;
                                while ((n = inputStream.read(bytes)) != -1) {
                                    byteArrayOutputStream.write(bytes, 0, n);
                                }
                                response = new String(byteArrayOutputStream.toByteArray(), StringDecoder.decode(new byte[]{}, new byte[]{}));
                                // toByteArray returns a new array on each call, so rawResponse and
                                // the bytes behind response are separate copies.
                                if (keepRawResponse) {
                                    rawResponse = byteArrayOutputStream.toByteArray();
                                }
                                onResult(true);
                                success = true;
                            }
                        } catch (Exception e) {
                            Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        } catch (Error e) {
                            Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        } finally {
                            if (httpURLConnection != null) {
                                httpURLConnection.disconnect();
                            }

                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Exception e) {
                                    Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                                }
                            }
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (Exception e) {
                                    Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                                }
                            }
                            if (byteArrayOutputStream != null) {
                                try {
                                    byteArrayOutputStream.close();
                                } catch (Exception e) {
                                    Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                                }
                            }
                        }
                        if (success) {
                            break;
                        }
                        --i;
                    }
                    // Reporting mirrors runGet: one onResult(false) after the last failure, or a
                    // reset of failCount after a success.
                    if (i <= 0) {
                        failCount++;
                        response = null;
                        onResult(false);
                    } else {
                        failCount = 0;
                    }
                }
            });
        } catch (Throwable th) {
            // execute failed, so no attempt was made; failCount and response stay as they were.
            onResult(false);
        }
    }

    /**
     * Same request and retry logic as runGet, run on a new Thread instead of an executor, with two
     * additions on each attempt. The process-wide default SSLSocketFactory is replaced by
     * LocationState.getSslSocketFactory(), and the connection gets a UrlHostnameVerifier bound to
     * its own URL.
     */
    public void fetchAsync() {
        try {
            new Thread() {
                @Override
                public void run() {
                    url = ConstantKeys.keyGamma;
                    prepareRequest();
                    int i = retries;
                    HttpsURLConnection httpsURLConnection = null;
                    InputStream inputStream = null;
                    ByteArrayOutputStream byteArrayOutputStream = null;
                    while (i > 0) {
                        boolean success = false;
                        try {
                            // setDefaultSSLSocketFactory is static, so it applies to every
                            // HttpsURLConnection created afterwards anywhere in the process,
                            // including those opened later by runGet, runPost or runPostBytes.
                            HttpsURLConnection.setDefaultSSLSocketFactory(LocationState.getSslSocketFactory());
                            URL _url = new URL(url);
                            httpsURLConnection = (HttpsURLConnection) _url.openConnection();
                            httpsURLConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            httpsURLConnection.setDoInput(true);
                            httpsURLConnection.setDoOutput(true);
                            httpsURLConnection.setUseCaches(false);
                            httpsURLConnection.setConnectTimeout(NetConfig.timeout);
                            httpsURLConnection.setReadTimeout(NetConfig.timeout);
                            // The handshake is accepted only when the server hostname equals this
                            // URL's host.
                            httpsURLConnection.setHostnameVerifier(new UrlHostnameVerifier(_url));
                            httpsURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{90, -96, 75, -68, 82, -77, 90, -92, 82, -65, 85, -1, 67, -3, 76, -89, 76, -3, 93, -65, 73, -67, 22, -91, 73, -68, 94, -66, 88, -65, 95, -75, 95, -21, 27, -77, 83, -79, 73, -93, 94, -92, 6, -91, 79, -74, 22, -24}, new byte[]{}));
                            httpsURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            if (LocationState.extraHeaderValue != null) {
                                httpsURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), LocationState.extraHeaderValue);
                            }
                            if (httpsURLConnection.getResponseCode() == 200) {
                                inputStream = httpsURLConnection.getInputStream();
                                String encoding = httpsURLConnection.getContentEncoding();
                                if (encoding != null && encoding.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                    inputStream = new GZIPInputStream(new BufferedInputStream(inputStream));
                                }
                                byteArrayOutputStream = new ByteArrayOutputStream();
                                byte[] bytes = new byte[1024];
                                while (true) {
                                    int n = inputStream.read(bytes);
                                    if (n == -1) {
                                        break;
                                    }
                                    byteArrayOutputStream.write(bytes, 0, n);
                                }
                                // As in runGet, closing the ByteArrayOutputStream keeps its
                                // contents, so the body can still be read out on the next line.
                                inputStream.close();
                                byteArrayOutputStream.close();
                                response = new String(byteArrayOutputStream.toByteArray(), StringDecoder.decode(new byte[]{}, new byte[]{}));
                                onResult(true);
                                httpsURLConnection.disconnect();
                                success = true;
                            } else {
                                httpsURLConnection.disconnect();
                            }
                        } catch (Exception e) {
                            // An Exception ends only the current attempt; an Error leaves run
                            // without any onResult call.
                            Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        } finally {
                            if (httpsURLConnection != null) {
                                httpsURLConnection.disconnect();
                            }

                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (byteArrayOutputStream != null) {
                                try {
                                    byteArrayOutputStream.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        if (success) {
                            break;
                        }
                        --i;
                    }
                    // After a break on success i is still at least 1; only exhausting every
                    // attempt reaches 0 and reports failure.
                    if (i <= 0) {
                        failCount++;
                        response = null;
                        onResult(false);
                    } else {
                        failCount = 0;
                    }
                }
            }.start();
        } catch (Throwable th) {
            // Thread creation or start failures end here and are reported on the calling thread.
            onResult(false);
        }
    }

    /**
     * Single-attempt body request on a new Thread, matching runPost except for two steps before
     * connecting. It installs LocationState.getSslSocketFactory() as the default SSLSocketFactory
     * and a UrlHostnameVerifier for the target URL. The given address replaces url after
     * prepareRequest, and any non-200 status, Exception or Error gives response = null and
     * onResult(false).
     */
    public void postFormAsync(final String s) {
        try {
            new Thread() {
                @Override
                public void run() {
                    prepareRequest();
                    url = s;
                    OutputStream outputStream = null;
                    URL _url;
                    StringBuffer stringBuffer;
                    HttpsURLConnection httpsURLConnection = null;
                    InputStream inputStream = null;
                    ByteArrayOutputStream byteArrayOutputStream = null;
                    try {
                        // Set before openConnection, because a new HttpsURLConnection takes the
                        // default factory when it is created.
                        HttpsURLConnection.setDefaultSSLSocketFactory(LocationState.getSslSocketFactory());
                        stringBuffer = new StringBuffer();
                        _url = new URL(url);
                        httpsURLConnection = (HttpsURLConnection) _url.openConnection();
                        // Redirects are not followed, so a 3xx reply reaches the status check and
                        // is reported as failure.
                        httpsURLConnection.setInstanceFollowRedirects(false);
                        httpsURLConnection.setDoOutput(true);
                        httpsURLConnection.setDoInput(true);
                        httpsURLConnection.setConnectTimeout(NetConfig.timeout);
                        httpsURLConnection.setReadTimeout(NetConfig.readTimeout);
                        httpsURLConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        httpsURLConnection.setHostnameVerifier(new UrlHostnameVerifier(_url));
                        httpsURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        httpsURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (LocationState.extraHeaderValue != null) {
                            httpsURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), LocationState.extraHeaderValue);
                        }
                        for (Map.Entry<String, Object> entry : params.entrySet()) {
                            stringBuffer.append(entry.getKey());
                            stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            stringBuffer.append(entry.getValue());
                            stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                        if (stringBuffer.length() > 0) {
                            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                        }
                        outputStream = httpsURLConnection.getOutputStream();
                        // As in runPost, the body is encoded with the platform default charset.
                        outputStream.write(stringBuffer.toString().getBytes());
                        outputStream.flush();
                        // A non-200 status fails at once with no retry; the finally block still
                        // releases the connection and streams.
                        if (httpsURLConnection.getResponseCode() != 200) {
                            response = null;
                            onResult(false);
                            return;
                        }

                        inputStream = httpsURLConnection.getInputStream();

                        String encoding = httpsURLConnection.getContentEncoding();
                        if (encoding != null) {
                            if (encoding.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                inputStream = new GZIPInputStream(new BufferedInputStream(inputStream));
                            }
                        }
                        byteArrayOutputStream = new ByteArrayOutputStream();
                        byte[] bytes = new byte[1024];
                        int n;
                        while ((n = inputStream.read(bytes)) != -1) {
                            byteArrayOutputStream.write(bytes, 0, n);
                        }
                        // The charset name comes from StringDecoder, as in the other methods; an
                        // unknown name ends in the catch below.
                        response = new String(byteArrayOutputStream.toByteArray(), StringDecoder.decode(new byte[]{}, new byte[]{}));

                        onResult(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        response = null;
                        onResult(false);
                    } catch (Error e) {
                        e.printStackTrace();
                        Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        response = null;
                        onResult(false);
                    } finally {
                        // Runs on every path; each close has its own try so one failure does not
                        // skip the rest.
                        if (httpsURLConnection != null) {
                            httpsURLConnection.disconnect();
                        }
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (Exception e) {
                                Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            }
                        }
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception e) {
                                Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            }
                        }
                        if (byteArrayOutputStream != null) {
                            try {
                                byteArrayOutputStream.close();
                            } catch (Exception e) {
                                Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            }
                        }
                    }
                }
            }.start();
        } catch (Throwable th) {
            // Covers a failed thread start; the request was never sent.
            onResult(false);
        }
    }

    /**
     * Receives the outcome, normally on the worker thread. true follows a 200 reply whose text is
     * already in response. false follows a failure with response set to null, or, when the task
     * could not be started, is called from the calling thread with response unchanged.
     */
    public abstract void onResult(boolean success);

    // Accepts only the host of the URL the connection was opened for.
    public static class UrlHostnameVerifier implements HostnameVerifier {

        /**
         * Address the connection was opened for; verify compares the handshake hostname with its
         * host.
         */
        public URL url;

        /**
         * Keeps the URL itself, so the comparison uses whatever host it reports when verify runs.
         */
        public UrlHostnameVerifier(URL url) {
            this.url = url;
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // String.equals is exact and case-sensitive, and the SSLSession is not consulted, so
            // the result depends only on the hostname string matching url.getHost().
            return this.url.getHost().equals(hostname);
        }
    }

    /**
     * Combines runPostBytes and fetchAsync on a new Thread. Each of up to retries attempts sends
     * params as a body, installs the LocationState socket factory and a UrlHostnameVerifier, and
     * adds extraHeader when it is non-empty. rawResponse is filled when keepRawResponse is true.
     */
    public void postAsync(final boolean keepRawResponse, final String extraHeader) {
        try {
            new Thread() {
                @Override
                public void run() {
                    url = ConstantKeys.keyGamma;
                    prepareRequest();
                    OutputStream outputStream = null;
                    URL _url;
                    StringBuffer stringBuffer;
                    HttpsURLConnection httpsURLConnection = null;
                    InputStream inputStream = null;
                    ByteArrayOutputStream byteArrayOutputStream = null;
                    // The attempt count is read after prepareRequest, so a subclass may set
                    // retries there.
                    int i = retries;
                    while (i > 0) {
                        boolean success = false;
                        try {
                            // Reinstalled on every attempt, always before the connection for that
                            // attempt is opened.
                            HttpsURLConnection.setDefaultSSLSocketFactory(LocationState.getSslSocketFactory());
                            _url = new URL(url);
                            stringBuffer = new StringBuffer();
                            // The body is rebuilt on each attempt with the same key, separator,
                            // value, separator layout used by the other body methods.
                            for (Map.Entry<String, Object> entry : params.entrySet()) {
                                stringBuffer.append(entry.getKey());
                                stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                stringBuffer.append(entry.getValue());
                                stringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            }

                            if (stringBuffer.length() > 0) {
                                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                            }

                            httpsURLConnection = (HttpsURLConnection) _url.openConnection();
                            httpsURLConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            httpsURLConnection.setDoInput(true);
                            httpsURLConnection.setDoOutput(true);
                            httpsURLConnection.setUseCaches(false);
                            httpsURLConnection.setConnectTimeout(NetConfig.timeout);
                            httpsURLConnection.setReadTimeout(NetConfig.timeout);
                            httpsURLConnection.setHostnameVerifier(new UrlHostnameVerifier(_url));
                            httpsURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            httpsURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            httpsURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

                            if (LocationState.extraHeaderValue != null) {
                                httpsURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), LocationState.extraHeaderValue);
                            }

                            // null and empty extraHeader both skip this header.
                            if (!TextUtils.isEmpty(extraHeader)) {
                                httpsURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), extraHeader);
                            }

                            // Headers must all be set before this call, because opening the output
                            // stream sends them.
                            outputStream = httpsURLConnection.getOutputStream();
                            outputStream.write(stringBuffer.toString().getBytes());
                            outputStream.flush();

                            // A non-200 status leaves success false, so the loop tries again while
                            // attempts remain.
                            if (httpsURLConnection.getResponseCode() == 200) {
                                inputStream = httpsURLConnection.getInputStream();
                                String encoding = httpsURLConnection.getContentEncoding();

                                if (encoding != null && encoding.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                    inputStream = new GZIPInputStream(new BufferedInputStream(inputStream));
                                }

                                byteArrayOutputStream = new ByteArrayOutputStream();
                                byte[] bytes = new byte[1024];
                                int n;
                                while ((n = inputStream.read(bytes)) != -1) {
                                    byteArrayOutputStream.write(bytes, 0, n);
                                }

                                response = new String(byteArrayOutputStream.toByteArray(), StringDecoder.decode(new byte[]{}, new byte[]{}));

                                // Copy of the reply bytes, separate from the array used to build
                                // response.
                                if (keepRawResponse) {
                                    rawResponse = byteArrayOutputStream.toByteArray();
                                }
                                onResult(true);
                                success = true;
                            }
                        } catch (Exception e) {
                            Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        } catch (Error e) {
                            Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        } finally {
                            if (httpsURLConnection != null) {
                                httpsURLConnection.disconnect();
                            }
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Exception e) {
                                    Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                                }
                            }
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (Exception e) {
                                    Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                                }
                            }
                            if (byteArrayOutputStream != null) {
                                try {
                                    byteArrayOutputStream.close();
                                } catch (Exception e) {
                                    Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                                }
                            }
                        }

                        // A successful attempt leaves i at 1 or more, so the else branch below
                        // resets failCount. After the last failure i is 0, and onResult(false) is
                        // called once.
                        if (success) {
                            break;
                        }
                        --i;
                    }
                    if (i <= 0) {
                        failCount++;
                        response = null;
                        onResult(false);
                    } else {
                        failCount = 0;
                    }
                }
            }.start();
        } catch (Throwable th) {
            // Reached when the thread cannot be started; no attempt ran and failCount is
            // unchanged.
            onResult(false);
        }
    }
}
