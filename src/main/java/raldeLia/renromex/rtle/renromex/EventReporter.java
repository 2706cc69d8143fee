package raldeLia.renromex.rtle.renromex;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Signs the weather requests of a device: a SHA-256 hex digest of the device token and the extra part.
 */
public final class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public String sign(Context context, String deviceToken, String extra) {
        try {
            String text = (deviceToken == null ? "" : deviceToken) + (extra == null ? "" : extra);
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
