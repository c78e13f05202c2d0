package com.garrezo.core.util.crypto;

import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 in ECB mode with PKCS#5 padding; the key is the MD5 digest of key + salt.
 */
public final class CipherUtil {

	private CipherUtil() {
	}

	public static Key createKey(String key, String salt) throws Exception {
		byte[] hash = MessageDigest.getInstance("MD5").digest((key + salt).getBytes("UTF-8"));
		return new SecretKeySpec(hash, "AES");
	}

	/**
	 * The ciphertext is the input length rounded up to the next multiple of 16 bytes, plus a full
	 * block when the input already is one.
	 */
	public static byte[] encrypt(byte[] data, Key key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(data);
	}
}
