/*
 * Converts between bytes and text. toHex and fromHex map each byte to two hex digits and back, and
 * toBytes encodes a string with a decoded charset name.
 */
package cn.jiguang.verifysdk.e.a.crypto;

import cn.jiguang.verifysdk.util2.LogUtil;

import tll.rtle.rtle.support.StringDecoder;

public class HexCodec {

    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Null or empty input gives "". Output uses uppercase digits, and masking after the shift
     * drops sign extension, so {0x1F, (byte) 0xA0} gives "1FA0".
     */
    public static String toHex(byte[] bytes) {

        if ((bytes == null) || (bytes.length == 0))
            return "";

        StringBuilder strBuf = new StringBuilder();

        for (int i = 0; i < bytes.length; i++) {
            strBuf.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0F]);
            strBuf.append(HEX_DIGITS[bytes[i] & 0x0F]);
        }

        return strBuf.toString();
    }

    /**
     * Reads characters in pairs, so an odd trailing character is ignored; null returns null.
     * Example: "FF" yields 255, which is stored as -1.
     */
    public static byte[] fromHex(String hexStr) {
        if (hexStr == null)
            return null;

        char[] text = hexStr.toCharArray();
        int bytes_value = 0;

        byte[] buffer = new byte[text.length / 2];

        for (int index = 0; index < buffer.length; index++) {
            bytes_value = Character.digit(text[index * 2], 16) << 4;
            bytes_value |= Character.digit(text[(index * 2) + 1], 16);
            if (bytes_value > 127)
                bytes_value -= 256;

            buffer[index] = (byte) bytes_value;
        }

        return buffer;
    }

    /**
     * Does not parse hex. It returns the string's bytes in the decoded charset, or an empty array
     * after logging if encoding fails, including on null input.
     */
    public static byte[] toBytes(String hexStr) {
        String charsetName = StringDecoder.decode(new byte[]{}, new byte[]{});
        byte[] result = new byte[0];
        try {
            result = hexStr.getBytes(charsetName);
        } catch (Throwable e) {
            LogUtil.fatal(StringDecoder.decode(new byte[]{},
                    new byte[]{}), StringDecoder.decode(
                    new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return result;
    }


}
