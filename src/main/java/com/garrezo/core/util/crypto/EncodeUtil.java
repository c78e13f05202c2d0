package com.garrezo.core.util.crypto;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Lower-case hex text of bytes and of MD5 digests.
 */
public final class EncodeUtil {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private EncodeUtil() {
	}

	/**
	 * Hex of the first len bytes of buf.
	 */
	public static String encode(byte[] buf, int len) {
		char[] out = new char[len * 2];
		for (int i = 0; i < len; i++) {
			out[i * 2] = HEX[(buf[i] >> 4) & 0x0f];
			out[i * 2 + 1] = HEX[buf[i] & 0x0f];
		}
		return new String(out);
	}

	/**
	 * Hex of the MD5 digest of the UTF-8 bytes of text: 32 characters.
	 */
	public static String digest(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return encode(hash, hash.length);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
