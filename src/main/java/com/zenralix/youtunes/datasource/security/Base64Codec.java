/*
 * Converts between bytes and the standard Base64 alphabet with '=' padding. The static block
 * builds the 64-character encode table and a 128-entry reverse table. encode turns every 3 input
 * bytes into 4 characters and pads the last group. decode requires a length divisible by 4, strips
 * trailing '=', reverses the mapping and rejects any character outside the alphabet.
 */
package com.zenralix.youtunes.datasource.security;

/**
 * Base64 encoding and decoding.
 */
public class Base64Codec {

    /**
     * Index 0–25 holds 'A'–'Z', 26–51 'a'–'z', 52–61 '0'–'9', 62 '+' and 63 '/'.
     */
    private final static char[] encodeTable;

    /**
     * Indexed by character code; -1 marks every character outside the alphabet, '=' included.
     */
    private final static byte[] decodeTable;

    static {
        int i = 0;

        encodeTable = new char[64];
        for (char ch = 'A'; ch <= 'Z'; ch++) { encodeTable[i++] = ch; }
        for (char ch = 'a'; ch <= 'z'; ch++) { encodeTable[i++] = ch; }
        for (char ch = '0'; ch <= '9'; ch++) { encodeTable[i++] = ch; }
        encodeTable[i++] = '+';
        encodeTable[i++] = '/';

        decodeTable = new byte[128];
        for (i = 0; i < decodeTable.length; i++) { decodeTable[i] = -1; }
        for (i = 0; i < 64; i++) { decodeTable[encodeTable[i]] = (byte)i; }
    }


    public static String encode(byte[] data) {
        return new String(encode(data, 0, data.length));
    }

    public static char[] encode(byte[] data, int start, int length) {

        // Number of characters that carry data, before padding. For example, 2 input bytes give
        // (8+2)/3 = 3, so one '=' follows; 1 byte gives 2, so two '=' follow.
        int outputLength = (length * 4 + 2) / 3;
        // Rounds up to whole 4-character groups: 2 bytes give ((2+2)/3)*4 = 4.
        char[] encoded = new char[((length + 2) / 3) * 4];

        int end = start + length;
        int index = start;
        int output = 0;
        while (index < end) {
            int b0 = data[index++] & 0xff;
            // Missing bytes in the last group count as 0, so they add no bits to the characters
            // that are kept.
            int b1 = index < end ? data[index++] & 0xff : 0;
            int b2 = index < end ? data[index++] & 0xff : 0;

            int u0 = b0 >>> 2;
            int u1 = ((b0 & 0x3) << 4) | (b1 >>> 4);
            int u2 = ((b1 & 0xf) << 2) | (b2 >>> 6);
            int u3 = b2 & 0x3f;

            encoded[output++] = encodeTable[u0];
            encoded[output++] = encodeTable[u1];
            // Positions at or beyond outputLength get '=' instead of a data character.
            encoded[output] = output < outputLength ? encodeTable[u2] : '=';
            output++;
            encoded[output] = output < outputLength ? encodeTable[u3] : '=';
            output++;
        }

        return encoded;
    }

    public static byte[] decode(String encoded) {
        return decode(encoded.toCharArray());
    }

    public static byte[] decode(char[] encoded) {
        return decode(encoded, 0, encoded.length);
    }

    public static byte[] decode(char[] encoded, int offset, int length) {

        // Checked before padding is removed, so unpadded input such as "TWE" is rejected.
        if (0 != length % 4) {
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        }

        // Ignore the padding characters if present
        while (length > 0 && encoded[offset + length - 1] == '=') { length--; }

        // With the padding gone, "TWE=" leaves a length of 3 and an outputLength of 9/4 = 2 bytes.
        int outputLength = (length * 3) / 4;
        byte[] decoded = new byte[outputLength];

        int end = offset + length;
        int index = offset;
        int output = 0;
        while (index < end) {
            char ch0 = encoded[index++];
            char ch1 = encoded[index++];
            // A short final group is completed with 'A', which maps to 0 and adds no bits to the
            // bytes that are kept.
            char ch2 = index < end ? encoded[index++] : 'A';
            char ch3 = index < end ? encoded[index++] : 'A';
            // Checked first so that a character of 128 or above cannot index past the 128-entry
            // decodeTable.
            if (ch0 > 127 || ch1 > 127 || ch2 > 127 || ch3 > 127) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            int b0 = decodeTable[ch0];
            int b1 = decodeTable[ch1];
            int b2 = decodeTable[ch2];
            int b3 = decodeTable[ch3];
            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }

            int u0 = (b0 << 2) | (b1 >>> 4);
            int u1 = ((b1 & 0xf) << 4) | (b2 >>> 2);
            int u2 = ((b2 & 0x3) << 6) | b3;

            decoded[output++] = (byte)u0;
            // These checks stop the last group from writing bytes that came only from the filler
            // characters.
            if (output < outputLength) { decoded[output++] = (byte)u1; }
            if (output < outputLength) { decoded[output++] = (byte)u2; }
        }

        return decoded;
    }
}
