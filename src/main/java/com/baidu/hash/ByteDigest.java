/*
 * Returns the raw digest of a byte array, using the algorithm named by a decoded constant, and
 * turns an unavailable algorithm into a RuntimeException.
 */
package com.baidu.hash;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import tll.rtle.rtle.support.StringDecoder;

public final class ByteDigest {
    public static byte[] digest(byte[] bytes) {
        try {
            return MessageDigest.getInstance(StringDecoder.decode(new byte[0], new byte[0])).digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
