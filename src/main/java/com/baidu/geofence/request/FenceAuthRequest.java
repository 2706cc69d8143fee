/*
 * Runs a geofence authorization request. The constructor asks LBSAuthManager for authentication
 * with this object as the listener, onAuthResult keeps a token from the reply and calls start, and
 * start hands the task to AsyncTask2 through runGet or fetchAsync. prepareRequest builds the URL
 * from the key, the token, a fixed value and a SignUtil.sign signature over those same three
 * values. onResult turns the response into either an integer code for the ResultCallback or an
 * error code for the GeoFenceListener, while the running flag stops start from launching a second
 * request while one is pending.
 */
package com.baidu.geofence.request;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.geofence.GeoFenceClient;
import com.baidu.geofence.GeoFenceListener;
import com.baidu.lbsapi.auth.LBSAuthManager;
import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.location.cache.ExecutorManager;
import com.baidu.location.device.AsyncTask2;
import com.baidu.location.device.LocationState;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class FenceAuthRequest extends AsyncTask2 implements LBSAuthManagerListener {
    public final String fixedValue = StringDecoder.decode(new byte[0], new byte[0]);
    public String key;
    public GeoFenceListener listener;
    public ResultCallback callback;
    public String token;
    /**
     * Set by start and cleared only on the successful-response path of onResult.
     */
    public boolean running = false;

    public interface ResultCallback {
        void onResult(int value);
    }

    /**
     * Authentication begins inside the constructor, so a listener or callback set afterwards may
     * still be null when onAuthResult first runs.
     */
    public FenceAuthRequest(String key, Context context) {
        this.key = key;
        LBSAuthManager instance = LBSAuthManager.getInstance(context);
        instance.authenticate(false, StringDecoder.decode(new byte[0], new byte[0]), null, this);
    }

    /**
     * Does nothing while a request is pending; the secondary executor is used when ExecutorManager
     * provides one.
     */
    public void start() {
        if (!this.running) {
            this.running = true;
            ExecutorService executorService = ExecutorManager.getInstance().getSecondaryExecutor();
            if (executorService != null) {
                runGet(executorService);
            } else {
                fetchAsync();
            }
        }
    }

    public void setListener(GeoFenceListener geoFenceListener) {
        this.listener = geoFenceListener;
    }

    @Override
    public void prepareRequest() {
        // Each value is URL-encoded before it is appended; an encoding error is only printed and
        // leaves the buffer partly built.
        StringBuffer stringBuffer = new StringBuffer(128);
        try {
            stringBuffer.append(StringDecoder.decode(new byte[0], new byte[0]));
            stringBuffer.append(URLEncoder.encode(this.key, StringDecoder.decode(new byte[0], new byte[0])));
            stringBuffer.append(StringDecoder.decode(new byte[0], new byte[0]));
            stringBuffer.append(URLEncoder.encode(this.token, StringDecoder.decode(new byte[0], new byte[0])));
            stringBuffer.append(StringDecoder.decode(new byte[0], new byte[0]));
            stringBuffer.append(URLEncoder.encode(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0])));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The same three values go into a map that SignUtil.sign sorts by key and hashes; the
        // signature is appended last to the query.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(StringDecoder.decode(new byte[0], new byte[0]), this.key);
        hashMap.put(StringDecoder.decode(new byte[0], new byte[0]), this.token);
        hashMap.put(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
        String signature = SignUtil.sign(hashMap, StringDecoder.decode(new byte[0], new byte[0]));
        StringBuffer append = stringBuffer.append(StringDecoder.decode(new byte[0], new byte[0]))
                .append(signature);

        // Stores the full address in url, which this class does not declare.
        url = StringDecoder.decode(new byte[0], new byte[0]) + append.toString();
    }

    @Override
    public void onAuthResult(int code, String result) {

        // A nonzero code reports error 11 on the calling thread, but parsing of result still
        // continues below.
        if (code != 0 && this.listener != null) {
            this.listener.onGeoFenceCreateFinished(null, 11, null);
        }
        if (result != null) {
            try {
                JSONObject jSONObject = new JSONObject(result);
                if (jSONObject.has(StringDecoder.decode(new byte[0], new byte[0]))) {
                    this.token = jSONObject.optString(StringDecoder.decode(new byte[0], new byte[0]));
                    // A request is sent only when location is not disabled and the reply carried a
                    // nonempty token.
                    if (!LocationState.isDisabled() && !TextUtils.isEmpty(this.token)) {
                        start();
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onResult(boolean success) {
        // There are three outcomes: success with a body is parsed here, failure posts error 9, and
        // success with an empty body falls through to error 10 at the end.
        if (!success || !TextUtils.isEmpty(response)) {
            if (success) {
                if (response != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(response);
                        if (jSONObject.has(StringDecoder.decode(new byte[0], new byte[0]))) {
                            // The integer is delivered to the callback through GeoFenceClient's
                            // handler; a reply without that field delivers nothing.
                            final int code = jSONObject.optInt(StringDecoder.decode(new byte[0], new byte[0]));
                            GeoFenceClient.getHandlerInstance().post(new Runnable() {
                                public void run() {
                                    if (callbackOf(FenceAuthRequest.this) != null) {
                                        callbackOf(FenceAuthRequest.this).onResult(code);
                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // Malformed JSON reports error 10 directly on this thread rather than
                        // through the handler.
                        if (this.listener != null) {
                            this.listener.onGeoFenceCreateFinished(null, 10, null);
                        }
                    }
                }
                // Clearing the flag here lets a later start send a new request; the two failure
                // branches below return without clearing it.
                this.running = false;
                return;
            }
            GeoFenceClient.getHandlerInstance().post(new Runnable() {
                public void run() {
                    if (listenerOf(FenceAuthRequest.this) != null) {
                        listenerOf(FenceAuthRequest.this).onGeoFenceCreateFinished(null, 9, null);
                    }
                }
            });
            return;
        }
        GeoFenceClient.getHandlerInstance().post(new Runnable() {
            public void run() {
                if (listenerOf(FenceAuthRequest.this) != null) {
                    listenerOf(FenceAuthRequest.this).onGeoFenceCreateFinished(null, 10, null);
                }
            }
        });
    }

    public void setCallback(ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    /**
     * These static accessors read the field when the posted Runnable runs, so a listener or
     * callback set after posting is still used.
     */
    public static GeoFenceListener listenerOf(FenceAuthRequest fenceAuthRequest) {
        return fenceAuthRequest.listener;
    }

    public static ResultCallback callbackOf(FenceAuthRequest fenceAuthRequest) {
        return fenceAuthRequest.callback;
    }
}
