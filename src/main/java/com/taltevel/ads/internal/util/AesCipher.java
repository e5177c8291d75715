package com.taltevel.ads.internal.util;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The payload cipher: AES-128 in CBC mode with PKCS#5 padding. The key is the first 16 bytes of
 * the SHA-256 of a passphrase, see {@link #deriveKey(String)}. Each message is a random 16-byte IV
 * followed by the cipher text.
 */
public class AesCipher {
    private static final int IV_LENGTH = 16;
    private SecretKeySpec key;

    /**
     * Derives the key from the passphrase, keeps it for later calls and returns its bytes.
     */
    public byte[] deriveKey(String passphrase) throws IOException {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(passphrase.getBytes("UTF-8"));
            byte[] keyBytes = Arrays.copyOf(hash, 16);
            key = new SecretKeySpec(keyBytes, "AES");
            return keyBytes;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public byte[] encrypt(byte[] data) throws IOException {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(data);
            byte[] out = new byte[IV_LENGTH + body.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            return out;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public byte[] decrypt(byte[] data) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, IV_LENGTH));
            return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
