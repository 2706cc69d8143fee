/*
 * Exposes device location to a page in a WebView: page script posts JSON requests through a
 * JavaScript object, and a main-looper handler queues them, asks the LocationClient for a fix and
 * arms a timeout. The registered listener turns each fix or failure into a handler message. The
 * handler then answers every queued request by loading a script that calls the page-supplied
 * callback name with a JSON result. The request queue is only touched inside handler messages,
 * while the listener writes the cached fix directly. init must run before any request is accepted,
 * and destroy posts the stop message that unregisters the listener and clears the shared state.
 */
package com.baidu.location.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class LocationWebBridge {

    /**
     * Delay in milliseconds before waiting requests get the timeout reply; it is static, so a
     * value set by one request applies to every later request.
     */
    public static long locationTimeout = 12000L;
    public Context context;
    public LocationClient locationClient;
    public TimeoutTask timeoutTask;
    /**
     * Wall-clock time of the last successful fix; together with lastLocation it lets a request
     * reuse a fix that is at most 10000 ms old.
     */
    public long lastLocationTime;
    public BridgeHandler handler;
    public BDLocation lastLocation;
    /**
     * True while timeoutTask is posted on the handler, so the code knows to cancel it before
     * re-posting it or once a reply has gone out.
     */
    public boolean timeoutPending;
    /**
     * Requests waiting for a reply; the start message creates the list and the stop message sets
     * it to null, so requests outside that window are never queued.
     */
    public List<JsMessage> pendingMessages;
    public LocationWebBridge.LocationReceiver listener;
    /**
     * Blocks a second init and makes sendMessage and the listener ignore input once destroy has
     * run.
     */
    public boolean initialized;
    public WebView webView;

    /**
     * Private so the only instance is the one Holder creates; every field starts empty until init
     * fills it.
     */
    private LocationWebBridge() {
        this.context = null;
        this.locationClient = null;
        this.listener = new LocationWebBridge.LocationReceiver();
        this.handler = null;
        this.pendingMessages = null;
        this.initialized = false;
        this.lastLocationTime = 0L;
        this.lastLocation = null;
        this.timeoutTask = null;
        this.timeoutPending = false;
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    private void addJsInterface(WebView view) {
        // On API 17 and later, page script can reach only the JsInterface methods marked
        // @JavascriptInterface.
        view.addJavascriptInterface(new LocationWebBridge.JsInterface(),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static LocationWebBridge getInstance() {
        return LocationWebBridge.Holder.getInstance();
    }

    /**
     * Takes effect only on the first call and only on API 17 or later; otherwise nothing is stored
     * and initialized stays false, so every request is ignored.
     */
    public void init(Context context, WebView webView, LocationClient client) {
        if (!this.initialized) {
            if (Build.VERSION.SDK_INT >= 17) {
                this.context = context;
                this.webView = webView;
                this.locationClient = client;
                this.handler = new LocationWebBridge.BridgeHandler(Looper.getMainLooper());
                // The start message runs on the main looper after init returns, creating or
                // clearing the queue and registering the listener.
                this.handler.obtainMessage(3).sendToTarget();
                WebSettings settings = webView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setAllowFileAccess(false);
                settings.setSavePassword(false);
                // Interfaces registered under these names are removed before this bridge adds its
                // own.
                this.webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, new byte[]{}));
                this.webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, new byte[]{}));
                this.webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, new byte[]{}));
                this.addJsInterface(this.webView);
                // Set last, so sendMessage and the listener ignore input until the WebView has
                // been configured.
                this.initialized = true;
            }
        }
    }

    /**
     * Clears initialized at once so new requests and fixes are dropped; the teardown itself runs
     * later on the main looper as message 4.
     */
    public void destroy() {
        if (this.initialized) {
            this.handler.obtainMessage(4).sendToTarget();
            this.initialized = false;
        }
    }

    /**
     * INSTANCE is built when Holder is first loaded, and JVM class initialization ensures only one
     * instance is built even under concurrent first calls.
     */
    public static final class Holder {
        public static final LocationWebBridge INSTANCE = new LocationWebBridge();

        public static LocationWebBridge getInstance() {
            return INSTANCE;
        }
    }

    public class JsInterface {
        private JsInterface() {
        }

        /**
         * Forwards a request to the handler as message 1 only when its parsed action matches the
         * expected value. Malformed JSON gives a null action, so it is dropped, as is anything
         * that arrives before init or after destroy.
         */
        @JavascriptInterface
        public void sendMessage(String text) {
            if (text != null) {
                if (LocationWebBridge.this.initialized) {
                    LocationWebBridge.JsMessage request = LocationWebBridge.this.new JsMessage(text);
                    if (request.getAction() != null && request.getAction().equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        if (LocationWebBridge.this.handler != null) {
                            Message message = LocationWebBridge.this.handler.obtainMessage(1);
                            message.obj = request;
                            message.sendToTarget();
                        }
                    }
                }
            }
        }

        /**
         * Accepted from page script but does nothing.
         */
        @JavascriptInterface
        public void showLog(String text) {
        }
    }

    public class BridgeHandler extends Handler {
        /**
         * Accepts dotted identifiers such as cb_1 or app.onFix and rejects something like cb(1);
         * the name is spliced into script text, so only plain identifiers get through.
         */
        private final Pattern callbackName = Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");

        public BridgeHandler(Looper looper) {
            super(looper);
        }

        private boolean isCallbackName(String name) {
            return name != null && this.callbackName.matcher(name).matches();
        }

        /**
         * Always writes latitude, longitude, radius and the constant 1, then adds optional fields
         * only when the fix has them; it returns null if building the JSON throws.
         */
        private String buildLocationJson(BDLocation location) {
            String result = null;

            try {
                JSONObject object = new JSONObject();
                object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), location.getLatitude());
                object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), location.getLongitude());
                object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), location.getRadius());
                object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                if (location.hasAltitude()) {
                    object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), location.getAltitude());
                }

                // Speed is reported in km/h; the page gets m/s.
                if (location.hasSpeed()) {
                    // For example, 36 km/h is sent as 10.0.
                    object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), location.getSpeed() / 3.6F);
                }

                // Direction is included only for fixes whose loc type is 61.
                if (location.getLocType() == 61) {
                    object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), location.getDirection());
                }

                if (location.getBuildingName() != null) {
                    object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), location.getBuildingName());
                }

                if (location.getBuildingID() != null) {
                    object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), location.getBuildingID());
                }

                if (location.getFloor() != null) {
                    object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), location.getFloor());
                }

                result = object.toString();
            } catch (Exception e) {
            }

            return result;
        }

        // Answers every queued page request and drops it from the queue.
        private void dispatchToJs(String json) {
            // Cancels the pending timeout first, so that a request already answered does not also
            // get a timeout reply.
            if (LocationWebBridge.this.timeoutPending) {
                LocationWebBridge.this.handler.removeCallbacks(LocationWebBridge.this.timeoutTask);
                LocationWebBridge.this.timeoutPending = false;
            }

            if (LocationWebBridge.this.pendingMessages != null && LocationWebBridge.this.pendingMessages.size() > 0) {
                Iterator iterator = LocationWebBridge.this.pendingMessages.iterator();

                // Any exception ends the loop early, and requests not yet reached stay queued for
                // the next reply.
                try {
                    while (iterator.hasNext()) {
                        LocationWebBridge.JsMessage request = (LocationWebBridge.JsMessage) iterator.next();
                        // Requests without a valid callback name get no script, but they are still
                        // removed below.
                        if (request.getPayload() != null && this.isCallbackName(request.getPayload())) {
                            // Wraps the callback name and the JSON between fixed decoded pieces,
                            // and the resulting script runs through loadUrl.
                            String script = StringDecoder.decode(new byte[]{}, new byte[]{}) + request.getPayload() + StringDecoder.decode(new byte[]{}, new byte[]{}) + json + StringDecoder.decode(new byte[]{}, new byte[]{});
                            LocationWebBridge.this.webView.loadUrl(script);
                        }
                        iterator.remove();
                    }
                } catch (Exception e) {
                }
            }
        }

        // 1: page request, 2: location ready, 3: start, 4: stop, 5: location failed, 6: timeout
        @Override
        public void handleMessage(Message msg) {
            String json = null;
            switch(msg.what) {
                case 1:
                    LocationWebBridge.JsMessage request = (LocationWebBridge.JsMessage)msg.obj;
                    // After stop the list is null: the request still triggers a location request,
                    // but it can never be answered.
                    if (LocationWebBridge.this.pendingMessages != null) {
                        LocationWebBridge.this.pendingMessages.add(request);
                    }

                    if (LocationWebBridge.this.locationClient != null) {
                        boolean needsTimeout = true;
                        // When requestLocation returns non-zero, a cached fix up to 10000 ms old
                        // is replayed as message 2 with no timer. For example, a 4000 ms old fix
                        // is replayed, while a 12000 ms old one is not and the timeout is armed
                        // instead.
                        if (LocationWebBridge.this.locationClient.requestLocation() != 0) {
                            long elapsed = System.currentTimeMillis() - LocationWebBridge.this.lastLocationTime;
                            if (LocationWebBridge.this.lastLocation != null && elapsed <= 10000L) {
                                needsTimeout = false;
                                Message cached = LocationWebBridge.this.handler.obtainMessage(2);
                                cached.obj = LocationWebBridge.this.lastLocation;
                                cached.sendToTarget();
                            }
                        }

                        if (!needsTimeout) {
                            return;
                        }

                        // Restarts the timer, so all queued requests time out together, counted
                        // from the latest request. With the default of 12000 ms, requests at 0 ms
                        // and 5000 ms both time out at 17000 ms unless a fix arrives first.
                        if (LocationWebBridge.this.timeoutPending) {
                            LocationWebBridge.this.handler.removeCallbacks(LocationWebBridge.this.timeoutTask);
                            LocationWebBridge.this.timeoutPending = false;
                        }

                        // One TimeoutTask is reused so that removeCallbacks can find the instance
                        // that was posted.
                        if (LocationWebBridge.this.timeoutTask == null) {
                            LocationWebBridge.this.timeoutTask = LocationWebBridge.this.new TimeoutTask();
                        }

                        LocationWebBridge.this.handler.postDelayed(LocationWebBridge.this.timeoutTask, LocationWebBridge.locationTimeout);
                        LocationWebBridge.this.timeoutPending = true;
                    }
                    break;
                case 2:
                    this.dispatchToJs(this.buildLocationJson((BDLocation)msg.obj));
                    break;
                case 3:
                    // Reuses an existing list by clearing it, so a restart drops any older
                    // requests.
                    if (LocationWebBridge.this.pendingMessages == null) {
                        LocationWebBridge.this.pendingMessages = new ArrayList();
                    } else {
                        LocationWebBridge.this.pendingMessages.clear();
                    }

                    LocationWebBridge.this.locationClient.registerLocationListener(LocationWebBridge.this.listener);
                    break;
                case 4:
                    if (LocationWebBridge.this.pendingMessages != null) {
                        LocationWebBridge.this.pendingMessages.clear();
                        LocationWebBridge.this.pendingMessages = null;
                    }

                    LocationWebBridge.this.locationClient.unRegisterLocationListener(LocationWebBridge.this.listener);
                    LocationWebBridge.this.lastLocationTime = 0L;
                    LocationWebBridge.this.lastLocation = null;
                    // The timer is cancelled only if one is posted, while timeoutPending is
                    // cleared in every case.
                    if (LocationWebBridge.this.timeoutTask != null && LocationWebBridge.this.timeoutPending) {
                        LocationWebBridge.this.handler.removeCallbacks(LocationWebBridge.this.timeoutTask);
                    }

                    LocationWebBridge.this.timeoutPending = false;
                    LocationWebBridge.this.webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    break;
                case 5:
                    try {
                        JSONObject object = new JSONObject();
                        // The failure reply is a JSON object with a single field set to 0.
                        object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                        json = object.toString();
                    } catch (Exception e) {
                    }

                    if (json != null) {
                        this.dispatchToJs(json);
                    }
                    break;
                case 6:
                    try {
                        JSONObject object = new JSONObject();
                        // The timeout reply carries the value 2 in place of the failure reply's 0.
                        object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
                        json = object.toString();
                    } catch (Exception e) {
                    }

                    if (json != null) {
                        this.dispatchToJs(json);
                    }
            }

        }
    }

    /**
     * Runs on the main looper after locationTimeout has passed. It clears the flag first so that
     * dispatchToJs does not try to cancel it, then posts message 6 so every queued request gets
     * the timeout reply.
     */
    public class TimeoutTask implements Runnable {
        private TimeoutTask() {
        }

        @Override
        public void run() {
            LocationWebBridge.this.timeoutPending = false;
            LocationWebBridge.this.handler.obtainMessage(6).sendToTarget();
        }
    }

    public class LocationReceiver extends BDAbstractLocationListener {

        /**
         * Only loc types 61, 161 and 66 count as a fix; any other type posts message 5, so waiting
         * requests get the failure reply.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (LocationWebBridge.this.initialized) {
                if (location != null) {
                    BDLocation copy = new BDLocation(location);
                    int locType = copy.getLocType();
                    String coorType = copy.getCoorType();
                    Message message = null;
                    if (locType == 61 || locType == 161 || locType == 66) {
                        if (coorType != null) {
                            String targetType;
                            // One source coordinate type is converted straight to the target type,
                            // two others first pass through an intermediate type, and any other
                            // type is sent as received.
                            if (coorType.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                targetType = StringDecoder.decode(new byte[]{}, new byte[]{});
                                copy = LocationClient.getBDLocationInCoorType(copy, targetType);
                            } else if (coorType.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                copy = LocationClient.getBDLocationInCoorType(copy, StringDecoder.decode(new byte[]{}, new byte[]{}));
                                targetType = StringDecoder.decode(new byte[]{}, new byte[]{});
                                copy = LocationClient.getBDLocationInCoorType(copy, targetType);
                            } else if (coorType.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                copy = LocationClient.getBDLocationInCoorType(copy, StringDecoder.decode(new byte[]{}, new byte[]{}));
                                targetType = StringDecoder.decode(new byte[]{}, new byte[]{});
                                copy = LocationClient.getBDLocationInCoorType(copy, targetType);
                            }
                        }

                        // Refreshes the cache that message 1 replays within 10000 ms, storing a
                        // separate BDLocation from the one sent in the message.
                        LocationWebBridge.this.lastLocationTime = System.currentTimeMillis();
                        LocationWebBridge.this.lastLocation = new BDLocation(copy);
                        message = LocationWebBridge.this.handler.obtainMessage(2);
                        message.obj = copy;
                    } else {
                        message = LocationWebBridge.this.handler.obtainMessage(5);
                    }

                    message.sendToTarget();
                }

            }
        }
    }

    /**
     * Parses a page request from JSON into an optional action string and an optional payload
     * string, the payload being the callback name. An optional long can also replace the shared
     * locationTimeout; timestamp is set only when parsing succeeds.
     */
    public class JsMessage {
        public String action = null;
        public String payload = null;
        public long timestamp = 0L;

        public JsMessage(String text) {
            try {
                JSONObject object = new JSONObject(text);
                if (object.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    this.action = object.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

                if (object.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    this.payload = object.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

                if (object.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    long timeoutMs = object.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Values below 1000 ms are ignored: 500 leaves the timeout unchanged, while
                    // 15000 sets it for all later requests.
                    if (timeoutMs >= 1000L) {
                        LocationWebBridge.locationTimeout = timeoutMs;
                    }
                }

                this.timestamp = System.currentTimeMillis();
            } catch (Exception e) {
                // A parse failure or a wrong field type resets both strings, so sendMessage sees
                // no action and drops the request.
                this.action = null;
                this.payload = null;
            }

        }

        public String getAction() {
            return this.action;
        }

        public String getPayload() {
            return this.payload;
        }
    }
}
