/*
 * Pads a message into one RSA block before the modular operation and strips that padding
 * afterwards, without doing the RSA arithmetic itself. The constructor fixes the block size and
 * scheme once and derives how much data fits in a block. pad and unpad then dispatch on the type
 * to the PKCS#1 v1.5, raw or OAEP routines, and OAEP masks its seed and data block with mgf1. A
 * wrong length or a malformed block ends in BadPaddingException.
 */
package com.baidu.crypto.rsa;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.MGF1ParameterSpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

/**
 * The padding of RSA blocks: 1 = PKCS#1 v1.5 type 1 (signature), 2 = PKCS#1 v1.5 type 2 (encryption),
 * 3 = none, 4 = OAEP with MGF1.
 */
public final class RsaEngine {
    private final int type;
    private final int paddedSize;
    private final SecureRandom random;
    /**
     * Largest input per block: for a 128-byte block, PKCS#1 allows 128 - 11 = 117 bytes, and OAEP
     * with a 20-byte hash allows 128 - 2 - 40 = 86.
     */
    private final int maxDataSize;
    /**
     * These three are set only for type 4 and stay null for the other types.
     */
    private MessageDigest md;
    private MessageDigest mgfMd;
    private byte[] lHash;

    private RsaEngine(int type, int paddedSize, SecureRandom random, OAEPParameterSpec spec) {
        this.type = type;
        this.paddedSize = paddedSize;
        // A null random falls back to the shared RsaUtil.random.
        this.random = random != null ? random : RsaUtil.random;
        switch (type) {
            case 1:
            case 2:
                maxDataSize = paddedSize - 11;
                break;
            case 3:
                maxDataSize = paddedSize;
                break;
            // Type 4 reads spec, so it must come through the four-argument create; the casts also
            // require MGF1 parameters and a specified label source.
            case 4:
                try {
                    md = MessageDigest.getInstance(spec.getDigestAlgorithm());
                    mgfMd = MessageDigest.getInstance(((MGF1ParameterSpec) spec.getMGFParameters()).getDigestAlgorithm());
                } catch (NoSuchAlgorithmException ex) {
                    throw new IllegalArgumentException(ex);
                }
                byte[] label = ((PSource.PSpecified) spec.getPSource()).getValue();
                // lHash is the digest of the label, and its length hLen fixes the OAEP layout.
                lHash = md.digest(label);
                maxDataSize = paddedSize - 2 - 2 * lHash.length;
                break;
            default:
                throw new IllegalArgumentException("padding type " + type);
        }
    }

    public static RsaEngine create(int type, int paddedSize, SecureRandom random) {
        return new RsaEngine(type, paddedSize, random, null);
    }

    public static RsaEngine create(int type, int paddedSize, SecureRandom random, OAEPParameterSpec spec) {
        return new RsaEngine(type, paddedSize, random, spec);
    }

    /** The largest data length one padded block holds. */
    public int getOutputSize() {
        return maxDataSize;
    }

    public byte[] pad(byte[] data, int ofs, int len) throws BadPaddingException {
        // The length check runs before the type switch, so every scheme rejects oversized input
        // here.
        if (len > maxDataSize) {
            throw new BadPaddingException("data too long");
        }
        switch (type) {
            case 3:
                return RsaUtil.copy(data, ofs, len);
            case 1:
            case 2:
                return padPkcs1(data, ofs, len);
            default:
                return padOaep(data, ofs, len);
        }
    }

    public byte[] unpad(byte[] padded) throws BadPaddingException {
        // Each block must be exactly paddedSize bytes long, as pad produces.
        if (padded.length != paddedSize) {
            throw new BadPaddingException("wrong block length");
        }
        switch (type) {
            case 3:
                // Raw blocks are returned as the same array, unchanged.
                return padded;
            case 1:
            case 2:
                return unpadPkcs1(padded);
            default:
                return unpadOaep(padded);
        }
    }

    private byte[] padPkcs1(byte[] data, int ofs, int len) {
        // The layout is 00 | type | padding | 00 | data, and both zero bytes come from the new
        // array. With paddedSize 128 and len 100, the padding takes indexes 2 to 26, the separator
        // is 27, and the data fills 28 to 127.
        byte[] block = new byte[paddedSize];
        System.arraycopy(data, ofs, block, paddedSize - len, len);
        int psSize = paddedSize - 3 - len;
        block[1] = (byte) type;
        int k = 2;
        // Type 1 fills the padding with 0xff; type 2 uses random bytes and redraws any zero, so
        // the first zero after index 1 stays the separator.
        if (type == 1) {
            Arrays.fill(block, 2, 2 + psSize, (byte) 0xff);
            k += psSize;
        } else {
            byte[] one = new byte[1];
            while (psSize-- > 0) {
                do {
                    random.nextBytes(one);
                } while (one[0] == 0);
                block[k++] = one[0];
            }
        }
        return block;
    }

    private byte[] unpadPkcs1(byte[] padded) throws BadPaddingException {
        // A block must start with 00 followed by this engine's type byte.
        if (padded[0] != 0 || padded[1] != type) {
            throw new BadPaddingException("bad block type");
        }
        int k = 2;
        // Scans for the first zero byte, which ends the padding.
        while (k < padded.length && padded[k] != 0) {
            if (type == 1 && padded[k] != (byte) 0xff) {
                throw new BadPaddingException("bad padding byte");
            }
            k++;
        }
        // k below 10 means fewer than eight padding bytes, and k equal to the length means there
        // is no separator.
        if (k == padded.length || k < 10) {
            throw new BadPaddingException("no data separator");
        }
        // Returns everything after the separator, which can be empty.
        return Arrays.copyOfRange(padded, k + 1, padded.length);
    }

    private byte[] padOaep(byte[] data, int ofs, int len) {
        int hLen = lHash.length;
        byte[] seed = new byte[hLen];
        random.nextBytes(seed);
        // db holds lHash | zero fill | 01 | data, with the data ending at the block's last byte;
        // the block adds a leading 00 and the masked seed. With paddedSize 128, hLen 20 and len
        // 10, db is 107 bytes long, the 01 sits at index 96, and the data takes indexes 97 to 106.
        byte[] db = new byte[paddedSize - 1 - hLen];
        System.arraycopy(lHash, 0, db, 0, hLen);
        db[db.length - len - 1] = 1;
        System.arraycopy(data, ofs, db, db.length - len, len);
        // Order matters here: db is masked with MGF1 of the seed first, then the seed with MGF1 of
        // the masked db, and unpadOaep undoes these steps in reverse.
        mgf1(seed, db);
        mgf1(db, seed);
        byte[] block = new byte[paddedSize];
        System.arraycopy(seed, 0, block, 1, hLen);
        System.arraycopy(db, 0, block, 1 + hLen, db.length);
        return block;
    }

    private byte[] unpadOaep(byte[] padded) throws BadPaddingException {
        int hLen = lHash.length;
        byte[] seed = Arrays.copyOfRange(padded, 1, 1 + hLen);
        byte[] db = Arrays.copyOfRange(padded, 1 + hLen, padded.length);
        // Unmasks the seed first, because the seed's mask was derived from the still-masked db.
        mgf1(db, seed);
        mgf1(seed, db);
        // The leading-byte check and the label-hash check are folded into one flag and reported by
        // a single exception.
        boolean bad = padded[0] != 0;
        for (int i = 0; i < hLen; i++) {
            bad |= db[i] != lHash[i];
        }
        int k = hLen;
        // Skips the zero fill; the first nonzero byte must be the 01 marker.
        while (k < db.length && db[k] == 0) {
            k++;
        }
        if (bad || k == db.length || db[k] != 1) {
            throw new BadPaddingException("bad OAEP padding");
        }
        return Arrays.copyOfRange(db, k + 1, db.length);
    }

    /** XORs MGF1(seed) into out. */
    private void mgf1(byte[] seed, byte[] out) {
        // A 4-byte big-endian counter, starting at 0, is appended to the seed for each digest.
        byte[] counter = new byte[4];
        int done = 0;
        while (done < out.length) {
            mgfMd.update(seed);
            mgfMd.update(counter);
            byte[] mask = mgfMd.digest();
            // The last digest is cut short when the remaining length of out is not a multiple of
            // the digest size.
            for (int i = 0; i < mask.length && done < out.length; i++) {
                out[done++] ^= mask[i];
            }
            // Increments the counter from its lowest byte, carrying while a byte wraps to zero.
            for (int i = 3; i >= 0 && ++counter[i] == 0; i--) {
                // carry into the next byte
            }
        }
    }
}
