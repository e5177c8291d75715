package com.taltevel.ads.internal.util;

/**
 * The payload byte transform: every byte inverted. Applying it twice gives the input back, so
 * encoding and decoding both call {@link #transform(byte[])}.
 */
public class ByteCodec {

    public static byte[] transform(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) ~data[i];
        }
        return out;
    }
}
