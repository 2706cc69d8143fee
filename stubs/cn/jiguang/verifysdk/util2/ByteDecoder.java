/*
 * Stand-in for the SDK's byte-array hidden-string decoder (cn.jiguang.verifysdk.util2.ByteDecoder). It decodes
 * nothing: every call gives an empty string, and the code runs on that.
 */
package cn.jiguang.verifysdk.util2;

public final class ByteDecoder {

    public static String decode(byte[] data) {
        return "";
    }
}
