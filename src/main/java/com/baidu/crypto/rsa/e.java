/*
 * Holds an RSA key's modulus and exponent exactly as given at construction and returns them
 * through the RsaKey getters, with no checks or arithmetic.
 */
package com.baidu.crypto.rsa;

import java.math.BigInteger;

/**
 * An RSA key given by its modulus and exponent.
 */
public class e implements RsaKey {
    private final BigInteger modulus;
    private final BigInteger exponent;

    public e(BigInteger modulus, BigInteger exponent) {
        this.modulus = modulus;
        this.exponent = exponent;
    }

    @Override
    public BigInteger getModulus() {
        return modulus;
    }

    @Override
    public BigInteger getExponent() {
        return exponent;
    }
}
