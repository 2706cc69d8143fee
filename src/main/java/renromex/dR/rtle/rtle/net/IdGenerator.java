package renromex.dR.rtle.rtle.net;

import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.UUID;

import tll.rtle.rtle.support.StringDecoder;
import renromex.dR.rtle.settings.PropertyStore;
import mobileauth.sdk.core.client.config.Settings;

public class IdGenerator {

    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String generateCompactUuid() {
        return randomUuid().replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static String generateUuidStripped() {
        return UUID.randomUUID().toString().replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static void appendParam(PropertyStore manager, String value) {
        String existing = manager.getStringOrDefault(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        if (TextUtils.isEmpty(existing)) {
            manager.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
        } else {
            manager.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), manager.getString(StringDecoder.decode(new byte[]{}, new byte[]{})) + StringDecoder.decode(new byte[]{}, new byte[]{}) + value);
        }
    }


    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }

    public static void appendParamOrSet(PropertyStore manager, String value) {
        String existing = manager.getStringOrDefault(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        if (TextUtils.isEmpty(existing)) {
            manager.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
        } else {
            manager.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), manager.getString(StringDecoder.decode(new byte[]{}, new byte[]{})) + StringDecoder.decode(new byte[]{}, new byte[]{}) + value);
        }
    }

    public static byte[] generateRandomBytes() {
        byte[] bytes = new byte[16];
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextBytes(bytes);
        return bytes;
    }

    // Valid while the stored time plus the configured number of hours has not passed
    public static boolean isValid(Settings setting) {
        long curTime = DefaultPrefs.getDefaultLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
        return curTime + (setting.getPageSize() * 60 * 60 * 1000) >= System.currentTimeMillis();
    }

    public static void appendParamChain(PropertyStore manager, String value) {
        String existing = manager.getStringOrDefault(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        if (TextUtils.isEmpty(existing)) {
            manager.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
        } else {
            manager.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), manager.getString(StringDecoder.decode(new byte[]{}, new byte[]{})) + StringDecoder.decode(new byte[]{}, new byte[]{}) + value);
        }
    }

    public static String toHex(byte[] data) {
        if (data == null) {
            return "";
        }
        char[] result = new char[data.length * 2];
        int index = 0;
        for (byte b : data) {
            result[index++] = HEX_DIGITS[(b >>> 4) & 15];
            result[index++] = HEX_DIGITS[b & 0x0F];
        }
        return new String(result);
    }
}
