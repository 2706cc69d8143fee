/*
 * Wraps a byte array by reference, without copying it, and renders it as unpadded, unwrapped
 * Base64 through ByteUtils.
 */
package sdk.client.core.internal.bytes;

import tll.rtle.rtle.support.StringDecoder;

public class EncodedBytes {
    public final byte[] bytes;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public EncodedBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public final String toBase64() {
        return ByteUtils.toBase64(this.bytes);
    }
}
