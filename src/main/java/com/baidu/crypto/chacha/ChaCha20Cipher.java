package com.baidu.crypto.chacha;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import com.baidu.security.crypto.keys.ChaCha20Keys;
import tll.rtle.rtle.support.StringDecoder;

/**
 * A ChaCha20 stream cipher; the 12-byte nonce is put in front of the encrypted bytes.
 */
public class ChaCha20Cipher {
    public static final int[] SIGMA = toLittleEndianInts(new byte[]{});
    public final int blockCounter;

    /**
     * get a ChaCha20 cipher instance by specific block counter
     * @param blockCounter init block counter
     */
    public ChaCha20Cipher(int blockCounter) {
        this.blockCounter = blockCounter;
    }

    public static int rotateLeft(int x, int count) {
        return x << count | x >>> -count;
    }

    public static void doubleRounds(int[] x) {
        for (int i = 0; i < 10; i++) {
            quarterRound(x, 0, 4, 8, 12);
            quarterRound(x, 1, 5, 9, 13);
            quarterRound(x, 2, 6, 10, 14);
            quarterRound(x, 3, 7, 11, 15);
            quarterRound(x, 0, 5, 10, 15);
            quarterRound(x, 1, 6, 11, 12);
            quarterRound(x, 2, 7, 8, 13);
            quarterRound(x, 3, 4, 9, 14);
        }
    }

    public static void quarterRound(int[] x, int a, int b, int c, int d) {
        x[a] += x[b];
        x[d] = rotateLeft(x[d] ^ x[a], 16);
        x[c] += x[d];
        x[b] = rotateLeft(x[b] ^ x[c], 12);
        x[a] += x[b];
        x[d] = rotateLeft(x[d] ^ x[a], 8);
        x[c] += x[d];
        x[b] = rotateLeft(x[b] ^ x[c], 7);
    }

    public static void initState(int[] state, int[] key) {
        System.arraycopy(SIGMA, 0, state, 0, SIGMA.length);
        System.arraycopy(key, 0, state, SIGMA.length, 8);
    }

    public static int[] toLittleEndianInts(byte[] bytes) {
        IntBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
        int[] ints = new int[buffer.remaining()];
        buffer.get(ints);
        return ints;
    }

    /**
     * @return nonce size of this cipher
     */
    public int getNonceSize() {
        //Nonce size
        return 12;
    }

    public ByteBuffer keyStreamBlock(byte[] nonce, byte[] key, int blockCounter) {
        int[] state = buildState(toLittleEndianInts(nonce), toLittleEndianInts(key), blockCounter);
        int[] xt = state.clone();
        doubleRounds(xt);
        for (int i = 0; i < state.length; i++) {
            state[i] += xt[i];
        }
        ByteBuffer buffer = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        buffer.asIntBuffer().put(state, 0, 16);
        return buffer;
    }

    private void processBlocks(byte[] nonce, byte[] key, ByteBuffer out, ByteBuffer in) {
        int blocks = (in.remaining() / 64) + 1;
        int lastBlockLength = in.remaining() % 64;
        for (int i = 0; i < blocks; i++) {
            ByteBuffer keyStreamBlock = keyStreamBlock(nonce, key, blockCounter + i);
            if (i != blocks - 1) {
                BufferXor.xor(out, in, keyStreamBlock, 64);
            } else {
                BufferXor.xor(out, in, keyStreamBlock, lastBlockLength);
            }
        }
    }

    /**
     * encrypt the source bytes with nonce to a special buffer
     * @param out the output buffer
     * @param src source to be encrypted
     * @param nonce nonce, 12 bytes in length, or null for a random one
     */
    public void encryptTo(ByteBuffer out, byte[] src, byte[] nonce) {
        if (out.remaining() - getNonceSize() < src.length) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (nonce == null) {
            nonce = new byte[getNonceSize()];
            new SecureRandom().nextBytes(nonce);
        }
        out.put(nonce);

        processBlocks(nonce, ChaCha20Keys.getEncryptKey(), out, ByteBuffer.wrap(src));
    }

    /**
     * decrypt a buffer to bytes
     * @param buffer buffer to be decrypted, starting with the nonce
     * @return decrypted bytes
     * @throws GeneralSecurityException exception may be occurred
     */
    public byte[] decryptBuffer(ByteBuffer buffer) throws GeneralSecurityException {
        if (buffer.remaining() < getNonceSize()) {
            throw new GeneralSecurityException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        byte[] nonce = new byte[getNonceSize()];
        buffer.get(nonce);
        ByteBuffer out = ByteBuffer.allocate(buffer.remaining());
        processBlocks(nonce, ChaCha20Keys.getDecryptKey(), out, buffer);
        return out.array();
    }

    /**
     * encrypt a bytes by random nonce
     * @param src source to be encrypted
     * @return encrypted bytes
     * @throws GeneralSecurityException exception may be occurred
     */
    public byte[] encrypt(byte[] src) throws GeneralSecurityException {
        return encryptWithNonce(src, null);
    }

    /**
     * encrypt bytes with nonce
     * @param src source to be encrypted
     * @param nonce nonce, 12 bytes in size
     * @return encrypted bytes, and the nonce would be wrapped in the first 12 byte
     * @throws GeneralSecurityException exception may be occurred
     */
    public byte[] encryptWithNonce(byte[] src, byte[] nonce) throws GeneralSecurityException {
        if (src.length > Integer.MAX_VALUE - getNonceSize()) {
            throw new GeneralSecurityException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        ByteBuffer out = ByteBuffer.allocate(getNonceSize() + src.length);
        encryptTo(out, src, nonce);
        return out.array();
    }

    /**
     * build chacha20 block state
     * @param nonce nonce, 12 bytes in size
     * @param key key, 32 bytes = 256 bits in size
     * @param blockCounter block counter
     * @return chacha20 block state, an int array with 16 elements in size
     */
    public int[] buildState(int[] nonce, int[] key, int blockCounter) {
        if (nonce.length != getNonceSize() / 4) {
            throw new IllegalArgumentException(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce.length * 32));
        }
        int[] state = new int[16];
        initState(state, key);
        state[12] = blockCounter;
        System.arraycopy(nonce, 0, state, 13, nonce.length);
        return state;
    }

    /**
     * decrypt bytes whose first 12 bytes are the nonce
     * @param src bytes to be decrypted
     * @return decrypted source
     * @throws GeneralSecurityException exception may be occurred
     */
    public byte[] decrypt(byte[] src) throws GeneralSecurityException {
        return decryptBuffer(ByteBuffer.wrap(src));
    }
}
