package sdk.account.core.login.util;

import android.content.Context;

import java.security.SecureRandom;

import okhttp3.FormBody;

/** Helpers of the account request bodies. */
public final class RequestUtils {
    private static final String ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    private RequestUtils() {
    }

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
        }
        return sb.toString();
    }

    /** The common parameters' names are hidden strings that decode to nothing, so the body is handed back as it is. */
    public static FormBody.Builder fillRequestParams(Context context, FormBody.Builder builder) {
        return builder;
    }
}
