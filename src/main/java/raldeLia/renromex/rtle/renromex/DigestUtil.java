package raldeLia.renromex.rtle.renromex;

/**
 * Digest helpers of the request layer.
 */
public final class DigestUtil {
    private DigestUtil() {
    }

    /** The key the request parameters are encrypted with: none is set. */
    public static String emptyString() {
        return "";
    }

    /** Hex SHA-256 digest of the text's UTF-8 bytes; null when it can't be made. */
    public static String digestString(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = java.security.MessageDigest.getInstance("SHA-256")
                    .digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
