/*
 * Uses java.util.zip deflate streams in the zlib format to compress and restore whole byte arrays
 * in memory. Both methods return null for null or empty input.
 */
package com.zenralix.youtunes.datasource.security;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class DeflateCodec {

    public static byte[] compress(byte[] data) throws IOException {

        byte[] compressed = null;

        if (data != null && data.length != 0) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DeflaterOutputStream dios = new DeflaterOutputStream(baos);
            dios.write(data);
            baos.close();
            // Closing the deflater stream writes the remaining compressed data into baos, so the
            // array is taken only after that. Closing a ByteArrayOutputStream has no effect, so it
            // may come first.
            dios.close();
            compressed = baos.toByteArray();
        }

        return compressed;
    }

    public static byte[] decompress(byte[] data) throws IOException {
        if (data == null || data.length == 0) {
            return null;
        }
        InflaterInputStream inflaterInputStream = new InflaterInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];


        try {
            while (true) {
                // read returns -1 once the stream ends, and any count of 0 or below ends the loop.
                // Output of any size is collected through the 1024-byte buffer.
                int n = inflaterInputStream.read(buffer);
                if (n <= 0) {
                    break;
                }

                baos.write(buffer, 0, n);
            }
        } finally {
            // Closed in finally so the inflater is released even when corrupt data makes read
            // throw.
            inflaterInputStream.close();
        }
        baos.close();

        return baos.toByteArray();
    }
}
