/*
 * Stand-in for one of the app's hidden-value decoders (SecureCipher reads its key material and a class
 * name through it). The code hides these values from a reader; this stand-in decodes nothing: every
 * call gives no bytes, and the code runs on that.
 */
package core.lib.common.util.security;

public final class ByteDecoder {
    private ByteDecoder() {
    }

    public static byte[] decode(String encoded) {
        return new byte[0];
    }
}
