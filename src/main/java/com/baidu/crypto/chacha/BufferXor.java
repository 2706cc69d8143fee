/*
 * XORs len bytes from a and b into out, advancing all three positions; a negative len or any
 * buffer with fewer than len bytes remaining is rejected.
 */
package com.baidu.crypto.chacha;

import java.nio.ByteBuffer;

import tll.rtle.rtle.support.StringDecoder;

public final class BufferXor {

    public static void xor(ByteBuffer out, ByteBuffer a, ByteBuffer b, int len) {
        if (len < 0 || a.remaining() < len || b.remaining() < len || out.remaining() < len) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        for (int i = 0; i < len; i++) {
            out.put((byte) (a.get() ^ b.get()));
        }
    }

}
