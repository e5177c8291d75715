/*
 * Both methods build a new KeyedCipher keyed from the seed. decryptPayload reverses encryptPayload
 * only when it is given the same seed value, and it applies the three steps in reverse order.
 */
package com.zenralix.youtunes.datasource.security;

import java.io.IOException;

/**
 *
 * Encodes and decodes payloads: deflate, Base64, then a cipher keyed from the seed.
 *
 */
public class PayloadCodec {

    public static byte[] encryptPayload(byte[] payload, double seed) throws IOException {

        KeyedCipher cipher = new KeyedCipher();
        // The key is derived from the seed's raw IEEE 754 bits in hex: 1.0 gives
        // "3ff0000000000000". As a result, 0.0 and -0.0 produce different keys.
        cipher.setKey(cipher.deriveKey(Long.toHexString(Double.doubleToLongBits(seed))));

        // payload must be non-empty, because compress returns null for null or empty input.
        return cipher.encrypt(Base64Codec.encode(DeflateCodec.compress(payload)));
    }

    public static byte[] decryptPayload(byte[] payload, double seed) throws IOException {

        KeyedCipher cipher = new KeyedCipher();
        cipher.setKey(cipher.deriveKey(Long.toHexString(Double.doubleToLongBits(seed))));

        return DeflateCodec.decompress(Base64Codec.decode(cipher.decrypt(payload)));
    }
}
