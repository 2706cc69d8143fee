package sdk.account.core.login.api;

import Rttaoritp.dridpatar_2;
import Rttaoritp.taara;

import android.content.Context;

import sdk.account.core.login.Sdk;
import sdk.account.core.login.util.AppStorage;
import sdk.account.core.login.util.RequestUtils;

import tll.rtle.rtle.support.StringDecoder;

public class RequestFactory {

    public static taara buildLoginRequest(Context context, String userName, String userNumber) {
        final String nonce = RequestUtils.randomString(16);

        dridpatar_2.rtle builder = new dridpatar_2.rtle();
        String type = String.valueOf(14);
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), userName);
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), userNumber);
        String deviceTime = String.valueOf(System.currentTimeMillis());
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceTime);
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce);
        String sdkVersion = String.valueOf(Sdk.getVersion());
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), sdkVersion);
        SessionManager.getInstance().setNonce(nonce);
        RequestUtils.fillRequestParams(context, builder);
        return builder.lrptl();
    }

    public static taara buildRegisterRequest(Context context, String userDescription,
                                                String verificationCode) {
        final String nonce = RequestUtils.randomString(16);
        dridpatar_2.rtle builder = new dridpatar_2.rtle();

        String type = String.valueOf(15);
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), userDescription == null ? "" : userDescription);
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), verificationCode);

        String time = String.valueOf(System.currentTimeMillis());
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), time);

        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce);

        String version = String.valueOf(Sdk.getVersion());
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), version);

        SessionManager.getInstance().setNonce(nonce);
        RequestUtils.fillRequestParams(context, builder);
        return builder.lrptl();
    }


    public static taara buildSessionRequest(Context context, int sessionType, String oldSessionKey,
                                              String message, String typeId, boolean addFlag) {
        final String nonce = RequestUtils.randomString(16);
        dridpatar_2.rtle builder = new dridpatar_2.rtle();

        String type = String.valueOf(sessionType);
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), message);
        //noinspection ConstantConditions
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce);

        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), oldSessionKey);
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), typeId);

        if (addFlag) {
            builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        //noinspection ConstantConditions
        SessionManager.getInstance().setNonce(nonce);
        RequestUtils.fillRequestParams(context, builder);
        return builder.lrptl();
    }

    public static taara buildProfileRequest(Context context, String description, String iconUrl) {
        final String nonce = RequestUtils.randomString(16);
        dridpatar_2.rtle builder = new dridpatar_2.rtle();

        String type = String.valueOf(3);
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), description == null ? "" : description);
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), iconUrl);

        String deviceTime = String.valueOf(System.currentTimeMillis());
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceTime);
        //noinspection ConstantConditions
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce);

        String sdkVersion = String.valueOf(Sdk.getVersion());
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), sdkVersion);

        //noinspection ConstantConditions
        SessionManager.getInstance().setNonce(nonce);
        RequestUtils.fillRequestParams(context, builder);
        return builder.lrptl();
    }

    public static final String buildEmptyUrl(Context context) {
        return AppStorage.getInstance(context).resolveUserId() +
                StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static final String getBaseUrl(Context context) {
        return AppStorage.getInstance(context).resolveUserId() +
                StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static taara buildStatusRequest(Context context, String connectionId,
                                              int connectionState) {
        final String nonce = RequestUtils.randomString(16);
        dridpatar_2.rtle builder = new dridpatar_2.rtle();

        String state = String.valueOf(connectionState);
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), state);
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), connectionId);
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce);

        //noinspection ConstantConditions
        SessionManager.getInstance().setNonce(nonce);
        RequestUtils.fillRequestParams(context, builder);
        return builder.lrptl();
    }

    /**
     * @param context context
     * @return request
     */
    public static taara buildEmptyRequest(Context context) {
        return RequestUtils.fillRequestParams(context, new dridpatar_2.rtle()).lrptl();
    }

    public static taara buildCheckRequest(Context context, int requestType, String targetUserId,
                                             boolean needSign, String requestData) {
        final String nonce = RequestUtils.randomString(16);
        dridpatar_2.rtle builder = new dridpatar_2.rtle();

        String type = String.valueOf(requestType);
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), requestData);
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce);
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), targetUserId);

        if (needSign) {
            builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        //noinspection ConstantConditions
        SessionManager.getInstance().setNonce(nonce);
        RequestUtils.fillRequestParams(context, builder);
        return builder.lrptl();
    }

    public static taara buildQueryRequest(Context context, int queryType, String targetId,
                                             String description, String sdkVersion) {
        final String nonce = RequestUtils.randomString(16);
        dridpatar_2.rtle builder = new dridpatar_2.rtle();

        String type = String.valueOf(queryType);
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), description);
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce);
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), targetId);
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), sdkVersion);

        //noinspection ConstantConditions
        SessionManager.getInstance().setNonce(nonce);
        RequestUtils.fillRequestParams(context, builder);
        return builder.lrptl();
    }

    public static taara buildLogoutRequest(Context context, String sessionKey) {
        final String nonce = RequestUtils.randomString(16);
        dridpatar_2.rtle builder = new dridpatar_2.rtle();

        String type = String.valueOf(11);
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionKey);
        builder.rtle(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce);

        //noinspection ConstantConditions
        SessionManager.getInstance().setNonce(nonce);
        RequestUtils.fillRequestParams(context, builder);
        return builder.lrptl();
    }

}
