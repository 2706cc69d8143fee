/*
 * Builds a location query from cell, Wi-Fi and sensor readings, sends it in the background, and
 * turns the reply into a BDLocation delivered through a Handler. buildRequest assembles the query
 * text and returns null when there is nothing to locate with, while buildCommonParams supplies the
 * shared parameter block. RequestTask.startRequest takes such text, and onPrepare encodes it
 * natively into postParams. onFinish may decrypt the reply through AesCipher, parses it, and posts
 * message 21 or 63 to MessageHandler, which then calls the subclass's handleResult or onFailure.
 */
package com.baidu.location.cache;

import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.location.AppContext;
import com.baidu.location.BDLocation;
import com.baidu.location.Jni;
import com.baidu.location.auth.LbsAuthHelper;
import com.baidu.location.device.AsyncTask2;
import com.baidu.location.device.ConstantKeys;
import com.baidu.location.device.LocationState;
import com.baidu.location.wifi.LocationRecord;
import com.baidu.location.wifi.SensorManager2;
import com.baidu.location.wifi.WifiCollector;
import com.baidu.location.wifi.WifiScanSnapshot;
import com.baidu.location.wifi.WifiScanner;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public abstract class LocationRequestBase {
    /**
     * Reused across requests while isCreatedRecently holds; otherwise buildRequest replaces it
     * with the current scan.
     */
    public WifiScanSnapshot wifiInfo = null;

    /**
     * Reused while isValid holds; otherwise buildRequest replaces it with WifiCollector's current
     * cell record.
     */
    public LocationRecord cellInfo = null;
    /**
     * Cleared by the first buildCommonParams call, so the pending count from LocationCache2 can be
     * appended starting with the second call.
     */
    public boolean firstRun = true;
    /**
     * Only the first built request passes the extra true argument to buildRequestString.
     */
    public boolean firstRequest = true;
    public boolean extraAppended = false;
    public long lastFixTime = 0L;
    /**
     * Bound to the Looper of the thread that constructs this object, so results posted by
     * RequestTask are handled on that thread.
     */
    public final Handler handler = new MessageHandler();

    /**
     * Static accessors that let the inner RequestTask read the identifiers cached by buildRequest.
     */
    public static String getCachedImei(LocationRequestBase base) {
        return base.cachedImei;
    }

    public static String getCachedMac(LocationRequestBase base) {
        return base.cachedMac;
    }

    /**
     * Receives message 21, whose obj is the parsed BDLocation and whose arg1 is the flag read from
     * the reply, defaulting to 1.
     */
    public abstract void handleResult(Message msg);
    public abstract void onFailure();

    /**
     * Returns null when the cell record is missing, partial or empty and there is neither a
     * non-empty Wi-Fi scan nor a sensor location. Otherwise it adds optional flags to the common
     * params and passes everything to LocationState.buildRequestString.
     */
    public String buildRequest(String prefix) {
        // Both identifiers are fetched lazily, once per instance, and RequestTask appends them
        // only in sync or force mode.
        if (this.cachedImei == null) {
            this.cachedImei = LbsAuthHelper.getPublicKey2(AppContext.getServiceContext());
        }
        if (this.cachedMac == null) {
            this.cachedMac = LbsAuthHelper.getMCode2(AppContext.getServiceContext());
        }

        Location sensorLoc = null;
        LocationRecord cell = this.cellInfo;
        if (cell == null || !cell.isValid()) {
            this.cellInfo = WifiCollector.getInstance().getCellRecord();
        }
        WifiScanSnapshot wifi = this.wifiInfo;
        if (wifi == null || !wifi.isCreatedRecently()) {
            this.wifiInfo = WifiScanner.getInstance().getCurrentScan();
        }

        if (SensorManager2.getInstance().isReady()) {
            sensorLoc = SensorManager2.getInstance().getLastSensorLocation();
        }

        cell = this.cellInfo;
        // Example: with no cell record, an empty Wi-Fi scan and no sensor fix the method returns
        // null, but the same state plus a sensor location goes on to build a request.
        if (cell == null || cell.isPartial() || this.cellInfo.isEmpty()) {
            wifi = this.wifiInfo;
            if ((wifi == null || wifi.size2() == 0) && sensorLoc == null) {
                return null;
            }
        }

        String params = buildCommonParams();

        int cached = WifiLocationCache.getInstance().queryCachedResult();
        // A cache result of -2 is the only one that changes the request, by appending a flag.
        if (cached == -2) {
            params = params + StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        int cellCode = LocationState.getCellCode(AppContext.getServiceContext());
        // Negative codes add nothing, and the API 28 feature probe is then skipped as well.
        if (cellCode >= 0) {
            params = params + StringDecoder.decode(new byte[]{}, new byte[]{}) + cellCode;

            // The probe runs at most once per instance, so later requests never add its flag
            // again, even when the device has the feature.
            if (Build.VERSION.SDK_INT >= 28 && !this.hasCheckedFeature) {
                this.hasCheckedFeature = true;
                try {
                    String feature = StringDecoder.decode(new byte[]{}, new byte[]{});
                    PackageManager pm = AppContext.getServiceContext().getPackageManager();
                    if (pm.hasSystemFeature(feature)) {
                        params = params + StringDecoder.decode(new byte[]{}, new byte[]{});
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }

        wifi = this.wifiInfo;
        // The Wi-Fi description is prepended rather than appended, and only when the current scan
        // is empty.
        if (wifi == null || wifi.size2() == 0) {
            String desc = WifiScanner.getInstance().getWifiDescription();
            if (desc != null) {
                params = desc + params;
            }
        }

        if (this.firstRequest) {
            this.firstRequest = false;
            return LocationState.buildRequestString(this.cellInfo, this.wifiInfo, sensorLoc, params, 0, true);
        }
        return LocationState.buildRequestString(this.cellInfo, this.wifiInfo, sensorLoc, params, 0);
    }

    /**
     * The result starts with a fixed marker when Wi-Fi is connected, or otherwise with a formatted
     * Wi-Fi count. It may then gain cell info and a one-time pending count, and it always ends
     * with the product info.
     */
    public String buildCommonParams() {
        String prodInfo = ClientManager.getInstance().getProdInfo();
        String result;
        if (WifiScanner.getInstance().isWifiConnected()) {
            result = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            int wifiCount = WifiCollector.getInstance().getWifiCount();
            String fmt = StringDecoder.decode(new byte[]{}, new byte[]{});
            result = String.format(Locale.CHINA, fmt, wifiCount);
        }

        long elapsed = System.currentTimeMillis() - this.lastCheckTime;
        // Cell info is added at most once a minute on API 18 and above. Example: a call at t
        // records t, a call at t+30000 adds nothing, and a call at t+61000 adds info.
        // lastCheckTime is updated even when the info turns out empty.
        if (Build.VERSION.SDK_INT >= 18 && elapsed > 60000L) {
            this.lastCheckTime = System.currentTimeMillis();
            String info = LocationState.getCellInfoString();
            if (!TextUtils.isEmpty(info)) {
                result = result + StringDecoder.decode(new byte[]{}, new byte[]{}) + info;
            }
        }

        // The first call appends nothing here. The second call consumes the pending count once and
        // sets extraAppended even if the count was null, so it is never retried.
        if (this.firstRun) {
            this.firstRun = false;
            int sdk = Build.VERSION.SDK_INT;
        } else if (!this.extraAppended) {
            String extra = LocationCache2.consumePendingCount();
            if (extra != null) {
                result = result + extra;
            }
            this.extraAppended = true;
        }
        return result + prodInfo;
    }

    public boolean hasCheckedFeature = false;
    public long lastCheckTime = 0L;
    public String cachedImei = null;
    public String cachedMac = null;

    /**
     * Static and shared by every instance; it holds the raw text of the most recent successful
     * response.
     */
    public static String lastResponse;
    public int retryCount = 0;

    /**
     * Drops every message while AppContext.isServing is false, so neither callback runs outside
     * serving.
     */
    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (!AppContext.isServing) {
                return;
            }
            // 21 carries a location result, 62 and 63 report a failed request
            switch (msg.what) {
                case 63:
                case 62: {
                    onFailure();
                    break;
                }
                case 21: {
                    handleResult(msg);
                    break;
                }
            }
        }
    }

    /**
     * Handles one request cycle: startRequest stores the text, onPrepare turns it into postParams,
     * and onFinish parses responseText and clears postParams.
     */
    public class RequestTask extends AsyncTask2 {
        public String requestParams = null;
        /**
         * Kept across runs of this task until a successful parse clears it in onFinish, so a
         * request that fails sends the same entry again.
         */
        public String cachedSession = null;

        public long requestStartTime = 0L;
        /**
         * The delay supplied by the caller; onFinish adds the elapsed seconds to it and sets the
         * sum on the delivered location.
         */
        public long delayTime = 0L;

        public RequestTask() {
            this.postParams = new HashMap<>();
        }

        /**
         * Sync mode runs on the primary executor through the three-argument execute. Otherwise the
         * executor is used with keyGamma, falling back to executeDefault when no executor exists.
         */
        public void startRequest(String params, long delayTime) {
            this.requestParams = params;
            this.requestStartTime = System.currentTimeMillis();
            this.delayTime = delayTime;

            ExecutorService executor = ExecutorManager.getInstance().getPrimaryExecutor();
            if (LocationState.isSyncMode()) {
                execute(executor, false, null);
            } else if (executor != null) {
                execute(executor, ConstantKeys.keyGamma);
            } else {
                executeDefault(ConstantKeys.keyGamma);
            }
        }

        @Override
        public void onPrepare() {
            // Identifiers are added only when a sync or force flag is set and buildRequest has
            // cached both of them.
            if ((LocationState.syncFlag || LocationState.forceFlag)
                    && LocationRequestBase.getCachedImei(LocationRequestBase.this) != null
                    && LocationRequestBase.getCachedMac(LocationRequestBase.this) != null) {

                String appendTemplate = StringDecoder.decode(new byte[]{}, new byte[]{});
                this.requestParams += String.format(Locale.CHINA, appendTemplate,
                        LocationRequestBase.getCachedImei(LocationRequestBase.this),
                        LocationRequestBase.getCachedMac(LocationRequestBase.this));
            }

            // When AES keys are loaded a flag is appended; onFinish attempts decryption only under
            // the same condition.
            if (AesCipher.getInstance().isAvailable()) {
                this.requestParams += StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            // The plain text is encoded natively and then dropped, so requestParams stays null
            // after onPrepare until startRequest sets it again.
            String encoded = Jni.encodeTp4(this.requestParams);
            this.requestParams = null;

            // An entry is fetched from LocationCache2 only when none is pending from an earlier
            // run of this task.
            if (this.cachedSession == null) {
                this.cachedSession = LocationCache2.getNextEntry();
            }

            this.postParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), encoded);
            if (this.cachedSession != null) {
                this.postParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.cachedSession);
            }

            String timeFmt = StringDecoder.decode(new byte[]{}, new byte[]{});
            // The current time in milliseconds is formatted into its own post parameter on every
            // run.
            String ts = String.format(Locale.CHINA, timeFmt, System.currentTimeMillis());
            this.postParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ts);
        }

        @Override
        public void onFinish(boolean success) {
            // Every outcome posts exactly one message: 21 with a location, or 63 for a missing
            // response, a result with no position, or any exception.
            if (success && this.responseText != null) {
                Message msg2;
                try {
                    LocationRequestBase.lastResponse = this.responseText;

                    String responseStr = LocationRequestBase.lastResponse;
                    // Decryption is attempted only when the reply contains the marker and keys are
                    // loaded. A JSON failure keeps the raw text; if decrypt returns null, the
                    // following contains call throws and the outer catch posts 63.
                    if (responseStr.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            && AesCipher.getInstance().isAvailable()) {
                        try {
                            JSONObject json = new JSONObject(responseStr);
                            if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                String value = json.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                responseStr = AesCipher.getInstance().decrypt(value);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // messageArg stays 1 when the nested object or field is absent or cannot be
                    // parsed, and it becomes arg1 of message 21.
                    int messageArg = 1;
                    if (responseStr.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        try {
                            JSONObject json = new JSONObject(responseStr);
                            JSONObject inner = null;
                            if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                inner = json.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            }
                            if (inner != null) {
                                if (inner.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                    messageArg = inner.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                                }
                            }
                        } catch (Exception e) {
                            messageArg = 1;
                        }
                    }

                    BDLocation location = null;
                    try {
                        location = new BDLocation(responseStr);
                        // Only replies of type 161 are stored in WifiLocationCache.
                        if (location.getLocType() == 161) {
                            WifiLocationCache.getInstance().saveCacheResponse(responseStr);
                        }
                        String ops = WifiCollector.getInstance().getOperatorName();
                        location.setOperators(ops);

                        if (OrientationSensor.getInstance().isEnabled()) {
                            location.setDirection(OrientationSensor.getInstance().getAzimuth());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        location = new BDLocation();
                        location.setLocType(0);
                    }

                    // Cleared before posting, so the next onPrepare fetches a fresh entry.
                    this.cachedSession = null;
                    if (location.getLocType() == 0
                            && location.getLatitude() == Double.MIN_VALUE
                            && location.getLongitude() == Double.MIN_VALUE) {
                        msg2 = LocationRequestBase.this.handler.obtainMessage(63);
                        msg2.obj = StringDecoder.decode(new byte[]{}, new byte[]{});
                        msg2.sendToTarget();
                    } else {
                        long now = System.currentTimeMillis();
                        // Example: a request started 2500 ms ago with delayTime 3 gives 3 + 2 = 5,
                        // because integer division truncates. A clock that moved backwards yields
                        // 0 rather than a negative value.
                        long elapsedSec = (now - this.requestStartTime) / 1000L;
                        if (elapsedSec < 0L) elapsedSec = 0L;
                        if (this.delayTime < 0L) this.delayTime = 0L;
                        location.setDelayTime(this.delayTime + elapsedSec);

                        Message okMsg = LocationRequestBase.this.handler.obtainMessage(21);
                        okMsg.obj = location;
                        okMsg.arg1 = messageArg;
                        okMsg.sendToTarget();
                    }
                } catch (Exception e) {
                    msg2 = LocationRequestBase.this.handler.obtainMessage(63);
                    msg2.obj = StringDecoder.decode(new byte[]{}, new byte[]{});
                    msg2.sendToTarget();
                }
            } else {
                Message msg2 = LocationRequestBase.this.handler.obtainMessage(63);
                msg2.obj = StringDecoder.decode(new byte[]{},
                        new byte[]{});
                msg2.sendToTarget();
            }

            // postParams is cleared after every outcome so that the next onPrepare starts from an
            // empty map.
            Map<String, Object> params = this.postParams;
            if (params != null) {
                params.clear();
            }
        }
    }
}
