/*
 * Converts request and response bodies to and from the wire format. encode compresses, applies
 * ByteCodec.transform, then AES-encrypts with a key derived from a fixed string. decode decrypts,
 * transforms and decompresses, in that order. Failures surface as IOException.
 */
package com.taltevel.ads.internal.request;

import com.taltevel.ads.internal.util.AesCipher;
import com.taltevel.ads.internal.util.ByteCodec;
import com.taltevel.ads.internal.util.ByteCompressor;

import java.io.IOException;

public class PayloadCodec {
	
	static public byte[] encode(byte[] raw) throws IOException{
		AesCipher aes = new AesCipher();
		aes.encrypt(aes.deriveKey("YOUR_PAYLOAD_KEY"));
		byte[] data = ByteCompressor.compress(raw);
		data = ByteCodec.transform(data);
		data = aes.encrypt(data);
		
		return data;
	}
	
	static public byte[] decode(byte[] payload) throws IOException{
		
		AesCipher aes = new AesCipher();
		aes.encrypt(aes.deriveKey("YOUR_PAYLOAD_KEY"));
		byte[] data = aes.decrypt(payload);
		data = ByteCodec.transform(data);
		data = ByteCompressor.decompress(data);
		return data;
		
	}
}
