package com.baidu.crypto.rsa;

import java.math.BigInteger;

/**
 * An RSA key: modulus and exponent (public or private).
 */
public interface RsaKey {
    BigInteger getModulus();

    BigInteger getExponent();
}
