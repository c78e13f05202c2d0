package com.garrezo.core.util.crypto;

/**
 * Bytes of hex text.
 */
public final class DecodeUtil {

	private DecodeUtil() {
	}

	public static byte[] decode(String hex) {
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return out;
	}
}
