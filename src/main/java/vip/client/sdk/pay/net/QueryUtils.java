package vip.client.sdk.pay.net;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

/** Signs the VIP server's request parameters and checks the signature of its replies. */
public final class QueryUtils {

    private QueryUtils() {
    }

    /** MD5 (lower-case hex) of "k1=v1&k2=v2...&key=secret", in the map's own order (callers pass a sorted map). */
    public static String sign(Map<String, String> params, String secret) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        text.append("key=").append(secret == null ? "" : secret);
        MessageDigest digest = MessageDigest.getInstance("MD5");
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** True only when the reply carries a signature and it is the one the verify key gives. */
    public static boolean verify(Map<String, String> params, String key, String signature) {
        if (signature == null || signature.isEmpty()) {
            return false;
        }
        try {
            return sign(params, key).equalsIgnoreCase(signature);
        } catch (Exception e) {
            return false;
        }
    }
}
