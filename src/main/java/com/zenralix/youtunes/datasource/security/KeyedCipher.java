package com.zenralix.youtunes.datasource.security;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The payload cipher: AES-128 in CBC mode with PKCS#5 padding. Each message is a random 16-byte IV
 * followed by the cipher text of the UTF-8 bytes.
 */
public class KeyedCipher {

    private static final int IV_LENGTH = 16;

    private SecretKeySpec key;

    /**
     * The 16-byte AES key for a passphrase: its MD5 digest.
     */
    public byte[] deriveKey(String passphrase) throws IOException {
        try {
            return MessageDigest.getInstance("MD5").digest(passphrase.getBytes("UTF-8"));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public void setKey(byte[] keyBytes) {
        this.key = new SecretKeySpec(keyBytes, "AES");
    }

    public byte[] encrypt(String text) throws IOException {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(text.getBytes("UTF-8"));
            byte[] out = new byte[IV_LENGTH + body.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            return out;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public String decrypt(byte[] data) throws IOException {
        if (data == null || data.length < IV_LENGTH) {
            throw new IOException("payload too short");
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), "UTF-8");
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
