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
}
