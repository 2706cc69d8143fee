/*
 * Pure-Java SHA-1 digest plus an HMAC built on it. digest pads the input and loads each 64-byte
 * block into the schedule. processBlock expands the schedule to 80 words and runs the 80-round
 * compression on the five-word state. digest then writes the state out big-endian as 20 bytes.
 * hmacSha1 derives inner and outer pads from the key and hashes twice. The instance fields state
 * and schedule are shared by every call on one instance, so one instance must not be used from two
 * threads at once.
 */
package cn.jiguang.verifysdk.e.a.crypto;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

import tll.rtle.rtle.support.StringDecoder;

public class HmacSha1 {

    public final int[] initialState = {};

    /**
     * Five 32-bit chaining words; processBlock adds each block's round result into them and digest
     * serialises them.
     */
    public int[] state = new int[5];
    /**
     * Message schedule: update loads words 0-15 from a block, and processBlock fills words 16-79
     * and zeroes all 80 after use.
     */
    public int[] schedule = new int[80];

    /**
     * Rotates left by step bits; the unsigned shift keeps the wrapped bits free of sign extension,
     * so 0x80000000 rotated by 1 gives 1.
     */
    private int rotateLeft(int bit, int step) {
        return (bit >>> 32 - step) | (bit << step);
    }

    private int choose(int x, int y, int z) {
        return (x & y) | (~x & z);
    }

    /**
     * Reads four bytes big-endian starting at offset; masking with 0xff stops negative bytes from
     * sign-extending, so bytes 01 02 03 04 give 0x01020304.
     */
    private int readInt(byte[] input, int offset) {
        return (0xff & input[offset]) << 24
                | (0xff & input[offset + 1]) << 16
                | (0xff & input[offset + 2]) << 8
                | (0xff & input[offset + 3]);
    }

    private int parity(int x, int y, int z) {
        return x ^ y ^ z;
    }

    private int majority(int x, int y, int z) {
        return (x & y) | (x & z) | (y & z);
    }

    /**
     * Runs the rounds on a working copy of state and adds the copy back only after all 80 rounds,
     * so state changes once per block.
     */
    private void processBlock() {
        for (int i = 16; i <= 79; i++) {
            schedule[i] = rotateLeft((schedule[i - 3] ^ schedule[i - 8] ^ schedule[i - 14] ^ schedule[i - 16]), 1);
        }

        // Loop
        int[] register = new int[5];
        for (int i = 0; i < 5; i++) {
            register[i] = state[i];
        }
        // Rounds 0-19, 20-39, 40-59 and 60-79 each use their own mixing function and constant.
        // Subtracting 0x70E44324 and 0x359D3E2A equals adding 0x8F1BBCDC and 0xCA62C1D6 modulo
        // 2^32.
        for (int i = 0; i <= 79; i++) {
            int temp = rotateLeft(register[0], 5);
            if (0 <= i && i <= 19) {
                temp = temp + choose(register[1], register[2], register[3]) + register[4] + schedule[i] + 0x5A827999;
            } else if (20 <= i && i <= 39) {
                temp = temp + parity(register[1], register[2], register[3]) + register[4] + schedule[i] + 0x6ED9EBA1;
            } else if (40 <= i && i <= 59) {
                temp = temp + majority(register[1], register[2], register[3]) + register[4] + schedule[i] - 0x70E44324;
            } else if (60 <= i && i <= 79) {
                temp = temp + parity(register[1], register[2], register[3]) + register[4] + schedule[i] - 0x359D3E2A;
            }
            // Shifts the five registers down one place and rotates the second register by 30, so
            // the first register becomes this round's sum.
            register[4] = register[3];
            register[3] = register[2];
            register[2] = rotateLeft(register[1], 30);
            register[1] = register[0];
            register[0] = temp;
        }

        // Modify state
        for (int i = 0; i < 5; i++) {
            state[i] = state[i] + register[i];
        }
        // Clears the schedule after each block; words 0-15 are reloaded by update and words 16-79
        // are recomputed on the next block.
        for (int i = 0; i < schedule.length; i++) {
            schedule[i] = 0;
        }
    }

    private void writeInt(int value, byte[] output, int offset) {
        output[offset] = (byte) (value >>> 24);
        output[offset + 1] = (byte) (value >>> 16);
        output[offset + 2] = (byte) (value >>> 8);
        output[offset + 3] = (byte) (value);
    }

    /**
     * The padded length is always a multiple of 64, so the loop covers every byte of it. The
     * returned 20 is the digest length in bytes.
     */
    private int update(byte[] rawData) {
        System.arraycopy(initialState, 0, state, 0, initialState.length);
        byte[] data = pad(rawData);
        for (int i = 0; i < data.length / 64; i++) {
            for (int j = 0; j < 16; j++) {
                schedule[j] = readInt(data, i * 64 + j * 4);
            }
            processBlock();
        }
        return 20;
    }

    /**
     * Appends 0x80, zero bytes and the 64-bit big-endian bit length so the result ends on a
     * 64-byte boundary. For 3 bytes: 0x80 goes at index 3, zeros at 4-55 and the length 24 at
     * 56-63, for 64 bytes in total. For 60 bytes there is no room left for the length, so a second
     * block is added and the total is 128.
     */
    private byte[] pad(byte[] input) {
        byte[] output;
        int originalLength = input.length;
        int paddingAmount = 0;
        int padding = originalLength % 64;
        if (padding < 56) {
            paddingAmount = 55 - padding;
            output = new byte[originalLength - padding + 64];
        } else if (padding == 56) {
            output = new byte[input.length + 8 + 64];
            paddingAmount = 63;
        } else {
            paddingAmount = 63 - padding + 56;
            output = new byte[originalLength + 64 - padding + 64];
        }
        System.arraycopy(input, 0, output, 0, originalLength);
        int offset = originalLength;
        output[offset] = (byte) 0x80;
        offset += 1;
        int counter = 0;
        while (counter < paddingAmount) {
            output[offset] = (byte) 0x00;
            counter += 1;
            offset += 1;
        }
        // Computed as a long so inputs of 256 MB or more do not overflow; its eight bytes are
        // written most significant first.
        long bitAmount = originalLength * 8L;
        byte b1 = (byte) (bitAmount & 0xFF);
        byte b2 = (byte) (bitAmount >> 8 & 0xFF);
        output[offset] = (byte) (bitAmount >> 56);
        offset += 1;
        output[offset] = (byte) (bitAmount >> 48 & 0xFF);
        offset += 1;
        output[offset] = (byte) (bitAmount >> 40 & 0xFF);
        offset += 1;
        output[offset] = (byte) (bitAmount >> 32 & 0xFF);
        offset += 1;
        output[offset] = (byte) (bitAmount >> 24 & 0xFF);
        offset += 1;
        output[offset] = (byte) (bitAmount >> 16 & 0xFF);
        offset += 1;
        output[offset] = b2;
        offset += 1;
        output[offset] = b1;
        return output;
    }

    /**
     * Runs update, then writes each state word big-endian with writeInt into a 20-byte result.
     */
    public byte[] digest(byte[] input) {
        update(input);
        byte[] output = new byte[20];
        for (int i = 0; i < state.length; i++) {
            writeInt(this.state[i], output, i * 4);
        }
        return output;
    }

    /**
     * Returns null after logging when key is null or empty. A key longer than 64 characters is
     * first hashed, and keySize becomes 20. Otherwise the bytes from HexCodec.toBytes are copied
     * in directly. The result is digest(oPad || digest(iPad || bytes of base)).
     */
    public static byte[] hmacSha1(String base, String key) {
        if (TextUtils.isEmpty(key)) {
            Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }
        int blockSize = 64;
        int keySize = key.length();
        byte[] iPad = new byte[blockSize];
        byte[] oPad = new byte[blockSize];
        byte[] keyWords = new byte[blockSize];
        HmacSha1 sha1 = new HmacSha1();

        byte[] hexKey = HexCodec.toBytes(key);
        if (key.length() > blockSize) {
            byte[] keyBits = sha1.digest(hexKey);
            keySize = keyBits.length;
            for (int i = 0; i < keySize; i++) {
                keyWords[i] = keyBits[i];
            }

        } else {
            for (int i = 0; i < hexKey.length; i++) {
                keyWords[i] = hexKey[i];
            }
        }


        // Zero-fills the 64-byte key block after the first keySize positions.
        for (int i = keySize; i < blockSize; i++) {
            keyWords[i] = 0x00;
        }
        // Builds the inner pad by XOR with 0x36 and the outer pad by XOR with 0x5c over the full
        // 64-byte key block.
        for (int i = 0; i < blockSize; i++) {
            iPad[i] = (byte) (keyWords[i] ^ 0x36);
            oPad[i] = (byte) (keyWords[i] ^ 0x5c);
        }

        byte[] concatOne = concat(iPad, HexCodec.toBytes(base));
        byte[] concatTwo = concat(oPad, sha1.digest(concatOne));
        return sha1.digest(concatTwo);
    }

    /**
     * Returns a new array holding byteOne followed by byteTwo; neither argument may be null.
     */
    public static byte[] concat(byte[] byteOne, byte[] byteTwo) {
        byte[] result = new byte[byteOne.length + byteTwo.length];
        for (int i = 0; i < byteOne.length; i++) {
            result[i] = byteOne[i];
        }
        for (int i = 0; i < byteTwo.length; i++) {
            result[byteOne.length + i] = byteTwo[i];
        }
        return result;
    }

    /**
     * Produces uppercase hex with two characters per byte, so byte 0x0A becomes 0A; returns null
     * for a null or empty array.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder("");
        if (bytes == null || bytes.length <= 0)
            return null;

        for (int i = 0; i < bytes.length; i++) {
            //与0xFF(即二进制11111111)做按位与的运算可获取字节二进制补位后面八位
            String hex = Integer.toHexString(bytes[i] & 0xFF).toUpperCase(Locale.CHINA);
            if (hex.length() < 2)
                sb.append(0);
            sb.append(hex);
        }
        return sb.toString();
    }
}
