/*
 * Runs a phone-number verification request on its own thread and reports the outcome through a
 * ResponseHandler. run first checks the number's format, network availability and a minimum
 * interval per number and type, then calls verify. verify builds a JSON body with the number and
 * device data, prefixes a base-32 timestamp, encrypts it with a random key via AesCipher, and
 * encrypts that key with public-key material from sharedBytes. doRequest posts it and maps the
 * reply onto a VerifyResult code, which dispatchResult turns into onSuccess or onFailure.
 * LongCache is the shared state: verify records the request time, run reads it, and dispatchResult
 * clears it after a failure.
 */
package cn.jiguang.verifysdk.verify.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.verifysdk.request.VerifyManager;
import cn.jiguang.verifysdk.verify.callback.ResponseHandler;
import cn.jiguang.verifysdk.payload.VerifyPayload;
import cn.jiguang.verifysdk.response2.VerifyResult;
import cn.jiguang.verifysdk.test.EventReporter;
import cn.jiguang.verifysdk.util.AesCipher;
import cn.jiguang.verifysdk.util.DeviceInfo;
import cn.jiguang.verifysdk.util.LongCache;
import cn.jiguang.verifysdk.util2.ApiResponse;
import cn.jiguang.verifysdk.util2.HttpUtils2;
import cn.jiguang.verifysdk.util2.LogUtil;
import cn.jiguang.verifysdk.util2.RandomStringUtil;
import cn.jiguang.verifysdk.util2.RequestConfig;
import cn.jiguang.verifysdk.util2.RsaUtil;
import cn.jiguang.verifysdk.util2.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class VerifyConfig {
    /**
     * Key material read through getSharedBytes; verify passes it through RsaUtil.decodeToString
     * and parsePublicKey to get the key that encrypts each request's random key.
     */
    public static byte[] sharedBytes = new byte[] {

    };

    /**
     * Returns the array itself, so writing into the result changes the key used by every later
     * verify call.
     */
    public static byte[] getSharedBytes() {
        return sharedBytes;
    }

    public static class VerifyTask extends Thread{
        /**
         * Prefix of the request URL; verify appends one of two paths to it depending on type.
         */
        public static String keyString = StringDecoder.decode(new byte[]{}, new byte[]{});
        public Context appContext;
        public ResponseHandler callback;

        public String phone;
        public String carrier;
        public String sign;
        public int simType;
        public int type;

        /**
         * Field names do not follow parameter names: secretKey goes to carrier, type to simType
         * and sdkType to type, and run passes them back to verify in the original order.
         */
        public VerifyTask(Context context, String mobile, String sign, String secretKey, int type, int sdkType, ResponseHandler callback) {
            this.appContext = context.getApplicationContext();
            this.callback =callback;
            this.phone = mobile;
            this.carrier = secretKey;
            this.sign = sign;
            this.simType = type;
            this.type = sdkType;
        }

        /**
         * The third argument goes into a header with the app key and the fourth is the POST body;
         * verify passes the encrypted key third and the encrypted body fourth. Only JSONException
         * is handled here, and anything else propagates to verify's catch.
         */
        public static VerifyResult doRequest(VerifyResult verifyResult, String url, String encrypted, String from) {
            try {
                LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
                RequestConfig request = new RequestConfig(url);
                request.setConnectTimeout(15000);
                setHeaders(request, encrypted, from);
                EventReporter.report(8002, StringDecoder.decode(new byte[]{}, new byte[]{}), from);
                EventReporter.report(8003, StringDecoder.decode(new byte[]{}, new byte[]{}), encrypted);
                EventReporter.report(8004, StringDecoder.decode(new byte[]{}, new byte[]{}), url);

                ApiResponse response = HttpUtils2.postRequest(request, from, null);
                LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + response.toString());
                EventReporter.report(8005, StringDecoder.decode(new byte[]{}, new byte[]{}), response);

                int statusCode = response.getStatusCode();
                String requestId;
                int errorCode;
                // Statuses 200 and 401 both carry a JSON reply; a non-empty number field means
                // success (code 2000) and returns at once, leaving requestId unset.
                if (statusCode == 200 || statusCode == 401) {
                    String payload = response.getPayload();
                    JSONObject resultObj = new JSONObject(payload);
                    String number = resultObj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (!TextUtils.isEmpty(number)) {
                        verifyResult.setCode(2000);
                        verifyResult.setNumber(number);
                        return verifyResult;
                    }
                    // Without a number, error details come from a nested object when present, else
                    // from the top level; either way requestId is the int field (3004 if absent),
                    // a separator and the string field, and the code is 3004.
                    JSONObject jsonError = resultObj.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (jsonError != null) {
                        requestId = jsonError.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 3004) + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                                jsonError.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        verifyResult.setCode(3004);
                    } else {
                        requestId = resultObj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 3004) + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                                resultObj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        verifyResult.setCode(3004);
                    }
                } else {
                    // For other statuses the raw payload becomes requestId. 2998, 3001, 3003 and
                    // 3004 map to 2013 with the payload unchanged; anything else maps to 3004 with
                    // the status prefixed, so status 500 with payload P gives "500", the
                    // separator, then P.
                    requestId = response.getPayload();
                    switch (statusCode) {
                        case 2998:
                        case 3001:
                        case 3003:
                        case 3004:
                            errorCode = 2013;
                            break;
                        default:
                            errorCode = 3004;
                            requestId = statusCode + StringDecoder.decode(new byte[]{}, new byte[]{}) + requestId;
                    }
                    verifyResult.setCode(errorCode);
                }
                verifyResult.setRequestId(requestId);
            } catch (JSONException e) {
                e.printStackTrace();
                verifyResult.setCode(3004);
                verifyResult.setRequestId(StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            }
            return verifyResult;
        }

        /**
         * type selects path and fields: 0 adds secretKey and sign, 1 switches path and adds
         * sdkType, any other value is only logged and sends just the number and device data.
         * mobile, type and the JCore uid are stored in the result as token, retry count and
         * timestamp, which dispatchResult reads back.
         */
        public static VerifyResult verify(String mobile, String sign, String secretKey, int type, int sdkType) {
            LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + mobile
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + sign
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + secretKey
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + type
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + sdkType);
            VerifyResult verifyResult = new VerifyResult();
            verifyResult.setToken(mobile);
            verifyResult.setRetryCount(type);
            try {
                // A random key encrypts the body; the key itself is encrypted with the embedded key bytes
                String randomKey = RandomStringUtil.randomString(16);
                String aesKey = RsaUtil.encrypt(randomKey, RsaUtil.parsePublicKey(RsaUtil.decodeToString(getSharedBytes())));
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), mobile);
                JSONObject deviceInfo = DeviceInfo.getInstance().toJson();
                long uid = JCoreInterface.getUid();
                verifyResult.setTimestamp(uid);
                LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + uid);
                // A zero uid is left out of the device data but still stored in the result, which
                // makes dispatchResult send a VerifyPayload on success.
                if (uid != 0) {
                    deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), uid);
                }
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceInfo);
                String url = getKeyString() + StringDecoder.decode(new byte[]{}, new byte[]{});
                if (type == 0) {
                    jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), secretKey);
                    jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sign);
                } else if (type == 1) {
                    url = getKeyString() + StringDecoder.decode(new byte[]{}, new byte[]{});
                    jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sdkType);
                } else {
                    LogUtil.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + type);
                }
                // Plain body: current time in base 32 followed by the JSON
                String from = Long.toString(System.currentTimeMillis(), 32) + jsonObject.toString();
                // The timestamp prefix is encrypted together with the JSON; present-day
                // millisecond values lie between 32^8 and 32^9, so it is nine characters long.
                String encrypted = AesCipher.encrypt(from, randomKey);
                LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + from);
                LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + encrypted);

                EventReporter.report(8001, StringDecoder.decode(new byte[]{}, new byte[]{}), from);
                // The time is recorded before sending, so a second call for the same number and
                // type within VerifyManager.timeoutMillis is refused by run even while this one is
                // in flight.
                LongCache.getInstance().put(mobile, type, System.currentTimeMillis());
                // doRequest's third parameter receives the encrypted key and its fourth the
                // encrypted body.
                return doRequest(verifyResult, url, aesKey, encrypted);
            } catch (Throwable e) {
                e.printStackTrace();
                verifyResult.setCode(3004);
                verifyResult.setRequestId(StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            }
            return verifyResult;
        }

        public static String getKeyString() {
            return keyString;
        }

        /**
         * Code 2000 is the only success; everything else goes to onFailure with the code and
         * requestId. On success with a timestamp of zero or less, a VerifyPayload stamped in
         * seconds carries the number and is reported through reportIfAllowed.
         */
        public static void dispatchResult(Context context, VerifyResult verifyResult, ResponseHandler callback) {
            EventReporter.report(0, StringDecoder.decode(new byte[]{}, new byte[]{}), verifyResult);
            if (verifyResult.getCode() == 2000) {
                if (verifyResult.getTimestamp() <= 0) {
                    VerifyPayload reporter = new VerifyPayload(System.currentTimeMillis() / 1000);
                    reporter.setContent(verifyResult.getNumber());
                    reporter.reportIfAllowed(context);
                }
                callback.onSuccess(verifyResult.getNumber());
            } else {
                // Removing the entry after a failure lets the same number and type be retried at
                // once; the null check covers results that never got a token.
                if (verifyResult.getToken() != null && LongCache.getInstance().contains(verifyResult.getToken(), verifyResult.getRetryCount())) {
                    LongCache.getInstance().remove(verifyResult.getToken(), verifyResult.getRetryCount());
                }
                callback.onFailure(verifyResult.getCode(), verifyResult.getRequestId());
            }
        }

        /**
         * One header holds the app key, a separator and the key argument, Base64-encoded URL-safe
         * without line breaks; another holds the body's byte count in the platform default
         * charset.
         */
        public static void setHeaders(RequestConfig request, String encrypted, String from) {
            request.setHeaderValue(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String sb = JCoreInterface.getAppKey() +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    encrypted;
            request.putHeader(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            Base64.encodeToString(sb.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));
            request.putHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(from.getBytes().length));
        }

        /**
         * Runs on the new thread after start, so every callback fires there rather than on the
         * caller's thread. The early checks fail with 3002 (number format), 2013 (no network) and
         * 3003 (too soon) without touching LongCache.
         */
        @Override
        public void run() {
            if (!StringUtils.matchesPattern(phone)) {
                callback.onFailure(3002, StringDecoder.decode(new byte[]{}, new byte[]{}));
                Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            if (!cn.jiguang.verifysdk.util2.DeviceInfo.isNetworkAvailable(appContext)) {
                callback.onFailure(2013, StringDecoder.decode(new byte[]{}, new byte[]{}));
                Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            // Minimum interval between requests for the same number and type
            Long lastTimestamp = LongCache.getInstance().get(phone, simType);
            // A missing entry counts as time 0, so the difference is the whole current time and
            // the check passes. If timeoutMillis were 60000 and the last request was 10000 ms ago,
            // 10000 < 60000 fails with 3003 and the message carries 60.
            long lastRequestTime = lastTimestamp != null ? lastTimestamp : 0;
            if (System.currentTimeMillis() - lastRequestTime < VerifyManager.timeoutMillis) {
                callback.onFailure(3003, StringDecoder.decode(new byte[]{}, new byte[]{}) + VerifyManager.timeoutMillis / 1000L
                        + StringDecoder.decode(new byte[]{}, new byte[]{}));
                Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + VerifyManager.timeoutMillis / 1000L
                        + StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            VerifyResult verify = verify(phone, sign, carrier, simType, type);
            LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + verify);
            dispatchResult(appContext, verify, callback);
        }
    }
}
