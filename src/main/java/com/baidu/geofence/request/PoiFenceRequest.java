/*
 * Looks up points of interest for a keyword and type, filters them against existing POI fences and
 * hands the results to a callback. The constructor starts authentication with this object as the
 * listener. onAuthResult stores the returned token and, if the location state allows it, calls
 * startRequest. That runs prepareRequest, which builds a signed GET URL either around a location
 * and radius or from a server key. onResult then parses the reply into PoiItem objects, skips
 * positions that already have a fence of type 22, stops at maxCount, and posts the list to the
 * callback on the GeoFenceClient handler. Failures go to the listener as code 9 (request failed),
 * 10 (empty or unusable reply) or 11 (authentication status not 0). Because prepareRequest reads
 * the fields set through the setters, these must be set before the authentication result arrives.
 */
package com.baidu.geofence.request;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.geofence.GeoFence;
import com.baidu.geofence.GeoFenceClient;
import com.baidu.geofence.GeoFenceListener;
import com.baidu.geofence.PoiItem;
import com.baidu.geofence.model.DPoint;
import com.baidu.lbsapi.auth.LBSAuthManager;
import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.location.cache.ExecutorManager;
import com.baidu.location.device.AsyncTask2;
import com.baidu.location.device.LocationState;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class PoiFenceRequest extends AsyncTask2 implements LBSAuthManagerListener {

    public String keyword;
    public String poiType;

    public final String constantText = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Filled only from the authentication result message, then sent both as a query parameter and
     * in the map that is signed.
     */
    public String authToken;
    /**
     * Chooses the query form: true sends location and radius, false sends serverKey instead.
     */
    public boolean useLocation;
    public float radius;
    public DPoint location;

    public String serverKey;
    /**
     * Compared with == after each array element, so with maxCount 3 the loop stops once the third
     * item has been kept.
     */
    public int maxCount;
    /**
     * Existing fences that new POIs are checked against, so no second fence is created at the same
     * position.
     */
    public ArrayList<GeoFence> fences;
    public GeoFenceListener listener;
    public String tag;
    /**
     * Set by startRequest and cleared at the end of onResult, so repeated authentication results
     * do not start overlapping requests.
     */
    public boolean requesting = false;
    public PoiResultCallback callback;

    public PoiFenceRequest(Context mcontext, boolean useLocation, GeoFenceListener listener, ArrayList<GeoFence> fences) {

        params = new HashMap<>();
        LBSAuthManager mAuthManager;
        this.useLocation = useLocation;
        this.fences = fences;
        this.listener = listener;
        mAuthManager = LBSAuthManager.getInstance(mcontext);
        // Authentication starts as soon as the object is built, and passing this routes the
        // outcome to onAuthResult.
        mAuthManager.authenticate(
                false,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                null, this);
    }

    private void startRequest() {
        if (requesting) {
            return;
        }
        requesting = true;
        // Prefers the secondary executor for the GET and otherwise falls back to fetchAsync; both
        // lead to onResult.
        ExecutorService es = ExecutorManager.getInstance().getSecondaryExecutor();
        if (es != null) {
            runGet(es);
        } else {
            fetchAsync();
        }

    }

    @Override
    public void onResult(boolean result) {
        // A successful request with an empty body is reported as code 10, posted to the handler so
        // the listener runs on the handler's thread.
        if (result && TextUtils.isEmpty(response)) {
            GeoFenceClient.getHandlerInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onGeoFenceCreateFinished(null, 10, tag);
                    }
                }
            });
        }
        // A failed request is reported as code 9 and skips all parsing below.
        if (!result) {
            GeoFenceClient.getHandlerInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onGeoFenceCreateFinished(null, 9, tag);
                    }
                }
            });
        }

        if (result && response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Items are built only when both expected keys are present; if either is missing,
                // no callback or listener call happens, and requesting is still reset at the end.
                if (jsonObject.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    final int code = jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (jsonObject.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        final JSONArray array = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        final ArrayList<PoiItem> items = new ArrayList<>();
                        if (array != null && array.length() > 0) {
                            int validCount = 0;

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.optJSONObject(i);
                                JSONObject locationObject = object
                                        .optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                // Elements without a location object add no item, but they still
                                // count toward the loop and reach the maxCount check.
                                if (locationObject != null) {
                                    final double latitude = locationObject.optDouble(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    final double longitude = locationObject.optDouble(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    // Duplicates are found by exact double equality of latitude
                                    // and longitude, and only against fences whose type is 22; a
                                    // point that differs even in the last digit counts as new.
                                    if (fences != null && !fences.isEmpty()) {
                                        // skip POIs that already have a POI fence at the same position
                                        boolean exist = false;
                                        for (GeoFence poifence : fences) {
                                            if (poifence.getType() == 22) {
                                                if (poifence.getPoiItem().getLatitude() == latitude
                                                        && poifence.getPoiItem().getLongitude() == longitude) {
                                                    exist = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if (!exist) {
                                            PoiItem item = new PoiItem();
                                            // Reads the coordinates from the location object
                                            // again, giving the same values as latitude and
                                            // longitude above.
                                            item.setLatitude(locationObject.optDouble(StringDecoder.decode(new byte[]{}, new byte[]{})));
                                            item.setLongitude(locationObject.optDouble(StringDecoder.decode(new byte[]{}, new byte[]{})));
                                            item.setCity(object.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                                            item.setProvince(object.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                                            item.setPoiName(object.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                                            item.setAdName(object.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                                            item.setAddress(object.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                                            item.setPoiId(object.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                                            item.setPoiType(poiType);
                                            item.setTel(object.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                                            items.add(item);
                                            validCount++;
                                        }
                                    } else {
                                        // With no existing fences there is nothing to compare, so
                                        // every element that has a location is kept.
                                        PoiItem item = new PoiItem();
                                        item.setLatitude(latitude);
                                        item.setLongitude(longitude);
                                        item.setCity(object.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                                        item.setProvince(object.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                                        item.setPoiName(object.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                                        item.setAdName(object.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                                        item.setAddress(object.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                                        item.setPoiId(object.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                                        item.setPoiType(poiType);
                                        item.setTel(object.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                                        items.add(item);
                                        validCount++;
                                    }

                                }
                                // Also runs for elements that added nothing, so with maxCount 0
                                // the loop can stop as soon as validCount is still 0.
                                if (validCount == maxCount) {
                                    break;
                                }
                            }
                            // The code and the final item list are captured and delivered on the
                            // handler, so the callback never runs on the thread that parsed the
                            // reply.
                            GeoFenceClient.getHandlerInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onPoiResult(code, items);
                                    }
                                }
                            });

                        } else {
                            // An empty or missing result array is reported as code 10 directly on
                            // the current thread, not posted to the handler.
                            if (listener != null) {
                                listener.onGeoFenceCreateFinished(null,
                                        10, tag);
                            }
                            return;
                        }
                    }
                }
            } catch (JSONException e) {
                if (listener != null) {
                    listener.onGeoFenceCreateFinished(null,
                            10, tag);
                }
                e.printStackTrace();
            }
        }
        // Resetting the flag lets a later authentication result start a new request.
        requesting = false;
    }

    @Override
    public void prepareRequest() {
        // sb collects the URL-encoded query string, and map holds the same values unencoded so
        // they can be passed to SignUtil.sign.
        final StringBuffer sb = new StringBuffer(128);
        final HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), keyword);
        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), authToken);
        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), poiType);
        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));


        try {
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // URLEncoder.encode throws NullPointerException on a null string, so keyword,
            // authToken and poiType must be set before this runs.
            sb.append(URLEncoder.encode(keyword, StringDecoder.decode(new byte[]{}, new byte[]{})));
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(URLEncoder.encode(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(URLEncoder.encode(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(URLEncoder.encode(authToken, StringDecoder.decode(new byte[]{}, new byte[]{})));
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(URLEncoder.encode(poiType, StringDecoder.decode(new byte[]{}, new byte[]{})));
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(URLEncoder.encode(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The location branch joins latitude and longitude into one value and adds the constant 2
        // and the radius; location must be non-null here.
        if (useLocation) {
            try {
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                sb.append(
                        URLEncoder.encode(location.getLatitude()
                                + StringDecoder.decode(new byte[]{}, new byte[]{})
                                + location.getLongitude(), StringDecoder.decode(new byte[]{}, new byte[]{})));

                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                sb.append(
                        URLEncoder.encode(String.valueOf(2), StringDecoder.decode(new byte[]{}, new byte[]{})));

                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                sb.append(
                        URLEncoder.encode(String.valueOf(radius), StringDecoder.decode(new byte[]{}, new byte[]{})));
            } catch (final UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The same three values are put in the signing map so that it matches the query
            // string.
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    location.getLatitude()
                            + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + location.getLongitude());
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(2));
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(radius));
        } else {

            // Without a location, only serverKey is added, both to the query and to the signing
            // map; it must not be null.
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            try {
                sb.append(URLEncoder.encode(serverKey, StringDecoder.decode(new byte[]{}, new byte[]{})));
            } catch (final UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), serverKey);
        }
        // Signing happens after every parameter has been put in the map, and its result is
        // appended last to the query string.
        final String token = SignUtil.sign(map, StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(token);
        // The finished URL is a fixed prefix followed by the query string; startRequest's GET
        // reads it.
        url = StringDecoder.decode(new byte[]{}, new byte[]{}) + sb.toString();
    }

    /**
     * Receives the parsed code and the deduplicated POI list; it is called on the GeoFenceClient
     * handler.
     */
    public static interface PoiResultCallback {
        public void onPoiResult(int code, ArrayList<PoiItem> results);

    }

    public void setCallback(PoiResultCallback callback) {
        this.callback = callback;
    }

    public void setKeyword(String keyWord) {
        this.keyword = keyWord;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setLocation(DPoint location) {
        this.location = location;
    }

    public void setPoiType(String poiType) {
        this.poiType = poiType;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setMaxCount(int count) {
        maxCount = count;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    /**
     * These static accessors return the listener, tag and callback of a given request without
     * using the instance fields directly.
     */
    public static GeoFenceListener getListener(PoiFenceRequest request) {
        return request.listener;
    }

    public static String getTag(PoiFenceRequest request) {
        return request.tag;
    }

    public static PoiResultCallback getCallback(PoiFenceRequest request) {
        return request.callback;
    }


    @Override
    public void onAuthResult(int status, String msg) {
        // A non-zero status reports code 11, but the message is still parsed, so a token in it can
        // still start the request.
        if (status != 0) {
            if (listener != null) {
                listener.onGeoFenceCreateFinished(null, 11, tag);
            }
        }

        if (msg != null) {
            try {
                final JSONObject obj = new JSONObject(msg);
                if (obj.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    authToken = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // The request starts only if location use is not disabled and the token is
                    // non-empty; otherwise nothing more happens and no callback is made.
                    if (!LocationState.isDisabled() && !TextUtils.isEmpty(authToken)) {
                        startRequest();
                    }
                }
            } catch (final Exception e) {
                // A message that cannot be parsed is only printed, so neither the listener nor the
                // callback hears about it.
                e.printStackTrace();
            }
        }
    }

}
