/*
 * Stand-in for one of the app's hidden-string decoders (app.common.base.util.ByteDecoder, used by the legacy
 * database migration). The code hides its own strings from a reader; this stand-in decodes nothing: every
 * call gives an empty string, and the code runs on that.
 */
package app.common.base.util;

public final class ByteDecoder {

    public static String decode(byte[] data) {
        return "";
    }
}
