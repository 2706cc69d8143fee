/*
 * Offers a single static decode call that passes key and data to a shared rtle instance and
 * returns its string.
 */
package tll.rtle.rtle.support;

/**
 * 字符串解密
 */
public final class StringDecoder {
    public static final renromex.renromex.rtle.rtle.rtle.rtle decoder = new renromex.renromex.rtle.rtle.rtle.rtle();

    public static String decode(final byte[] key, final byte[] data) {
        return decoder.rtle(key, data);
    }
}
