/*
 * Builds the form bodies for the account API calls and the base URL strings. Each builder except
 * buildEmptyRequest draws a 16-character random nonce and adds its own fields under decoded names.
 * It then records the nonce in SessionManager and lets RequestUtils.fillRequestParams append the
 * shared parameters. The nonce goes into a single shared slot, so a second build before the first
 * body is sent calls setNonce again with a new value.
 */
package sdk.account.core.login.api;

import sdk.account.client.core.Sdk;
import okhttp3.FormBody;
import okhttp3.RequestBody;

import android.content.Context;

import sdk.account.core.login.util.AppStorage;
import sdk.account.core.login.util.RequestUtils;

import tll.rtle.rtle.support.StringDecoder;

public class RequestFactory {

    /**
     * Login body with the fixed type value 14, the two caller values, the device time in
     * milliseconds, the nonce and the SDK version, in that order before the shared parameters.
     */
    public static RequestBody buildLoginRequest(Context context, String userName, String userNumber) {
        // Drawn before any field is added so the same value goes into the body and into
        // SessionManager.
        final String nonce = RequestUtils.randomString(16);

        FormBody.Builder builder = new FormBody.Builder();
        String type = String.valueOf(14);
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), userName);
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), userNumber);
        String deviceTime = String.valueOf(System.currentTimeMillis());
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceTime);
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce);
        String sdkVersion = String.valueOf(Sdk.getVersion());
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), sdkVersion);
        SessionManager.getInstance().setNonce(nonce);
        // Called last, so the shared parameters follow the call-specific fields in the encoded
        // body.
        RequestUtils.fillRequestParams(context, builder);
        return builder.build();
    }

    /**
     * Same layout as the login body but with type value 15; a null description is sent as an empty
     * string, while verificationCode is added as given.
     */
    public static RequestBody buildRegisterRequest(Context context, String userDescription,
                                                String verificationCode) {
        final String nonce = RequestUtils.randomString(16);
        FormBody.Builder builder = new FormBody.Builder();

        String type = String.valueOf(15);
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), userDescription == null ? "" : userDescription);
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), verificationCode);

        String time = String.valueOf(System.currentTimeMillis());
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), time);

        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce);

        String version = String.valueOf(Sdk.getVersion());
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), version);

        SessionManager.getInstance().setNonce(nonce);
        RequestUtils.fillRequestParams(context, builder);
        return builder.build();
    }


    /**
     * Unlike login and register, this body has no device time or SDK version; the type comes from
     * the caller, and the old session key and typeId follow the nonce.
     */
    public static RequestBody buildSessionRequest(Context context, int sessionType, String oldSessionKey,
                                              String message, String typeId, boolean addFlag) {
        final String nonce = RequestUtils.randomString(16);
        FormBody.Builder builder = new FormBody.Builder();

        String type = String.valueOf(sessionType);
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), message);
        //noinspection ConstantConditions
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce);

        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), oldSessionKey);
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), typeId);

        // When addFlag is true, one extra name/value pair made of two fixed decoded strings is
        // appended; when false the field is left out rather than sent as false.
        if (addFlag) {
            builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        //noinspection ConstantConditions
        SessionManager.getInstance().setNonce(nonce);
        RequestUtils.fillRequestParams(context, builder);
        return builder.build();
    }

    /**
     * Profile body with the fixed type value 3; as in register, a null description becomes an
     * empty string, and iconUrl is added as given.
     */
    public static RequestBody buildProfileRequest(Context context, String description, String iconUrl) {
        final String nonce = RequestUtils.randomString(16);
        FormBody.Builder builder = new FormBody.Builder();

        String type = String.valueOf(3);
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), description == null ? "" : description);
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), iconUrl);

        String deviceTime = String.valueOf(System.currentTimeMillis());
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceTime);
        //noinspection ConstantConditions
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce);

        String sdkVersion = String.valueOf(Sdk.getVersion());
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), sdkVersion);

        //noinspection ConstantConditions
        SessionManager.getInstance().setNonce(nonce);
        RequestUtils.fillRequestParams(context, builder);
        return builder.build();
    }

    /**
     * Joins the user id resolved by AppStorage with a decoded suffix; getBaseUrl below is built
     * the same way with its own suffix.
     */
    public static final String buildEmptyUrl(Context context) {
        return AppStorage.getInstance(context).resolveUserId() +
                StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static final String getBaseUrl(Context context) {
        return AppStorage.getInstance(context).resolveUserId() +
                StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Status body holding only the state as a decimal string, the connection id and the nonce
     * before the shared parameters.
     */
    public static RequestBody buildStatusRequest(Context context, String connectionId,
                                              int connectionState) {
        final String nonce = RequestUtils.randomString(16);
        FormBody.Builder builder = new FormBody.Builder();

        String state = String.valueOf(connectionState);
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), state);
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), connectionId);
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce);

        //noinspection ConstantConditions
        SessionManager.getInstance().setNonce(nonce);
        RequestUtils.fillRequestParams(context, builder);
        return builder.build();
    }

    /**
     * @param context context
     * @return request
     */
    public static RequestBody buildEmptyRequest(Context context) {
        // Carries only the shared parameters and no nonce, so the nonce recorded in SessionManager
        // is left as it was.
        return RequestUtils.fillRequestParams(context, new FormBody.Builder()).build();
    }

    /**
     * Mirrors buildSessionRequest: type, data, nonce, then the target user id, plus an optional
     * fixed pair.
     */
    public static RequestBody buildCheckRequest(Context context, int requestType, String targetUserId,
                                             boolean needSign, String requestData) {
        final String nonce = RequestUtils.randomString(16);
        FormBody.Builder builder = new FormBody.Builder();

        String type = String.valueOf(requestType);
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), requestData);
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce);
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), targetUserId);

        // needSign adds a fixed pair only when true; otherwise the field is left out.
        if (needSign) {
            builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        //noinspection ConstantConditions
        SessionManager.getInstance().setNonce(nonce);
        RequestUtils.fillRequestParams(context, builder);
        return builder.build();
    }

    /**
     * Query body with the caller's type, description, nonce, target id and version string, and no
     * device time; unlike the login body, the version here is supplied by the caller, not read
     * from Sdk.
     */
    public static RequestBody buildQueryRequest(Context context, int queryType, String targetId,
                                             String description, String sdkVersion) {
        final String nonce = RequestUtils.randomString(16);
        FormBody.Builder builder = new FormBody.Builder();

        String type = String.valueOf(queryType);
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), description);
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce);
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), targetId);
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), sdkVersion);

        //noinspection ConstantConditions
        SessionManager.getInstance().setNonce(nonce);
        RequestUtils.fillRequestParams(context, builder);
        return builder.build();
    }

    /**
     * Logout body with the fixed type value 11, the given session key and the nonce.
     */
    public static RequestBody buildLogoutRequest(Context context, String sessionKey) {
        final String nonce = RequestUtils.randomString(16);
        FormBody.Builder builder = new FormBody.Builder();

        String type = String.valueOf(11);
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionKey);
        builder.add(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce);

        //noinspection ConstantConditions
        SessionManager.getInstance().setNonce(nonce);
        RequestUtils.fillRequestParams(context, builder);
        return builder.build();
    }

}
