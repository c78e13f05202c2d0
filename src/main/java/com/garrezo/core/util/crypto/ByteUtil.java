package com.garrezo.core.util.crypto;

/**
 * Big-endian byte forms of numbers.
 */
public final class ByteUtil {

	private ByteUtil() {
	}

	/**
	 * The low 16 bits of value, 2 bytes.
	 */
	public static byte[] intToShortBytes(int value) {
		return new byte[] { (byte) (value >> 8), (byte) value };
	}

	public static byte[] shortToBytes(short value) {
		return intToShortBytes(value);
	}

	public static byte[] intToBytes(int value) {
		return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8),
				(byte) value };
	}
}
