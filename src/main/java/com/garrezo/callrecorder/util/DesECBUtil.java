package com.garrezo.callrecorder.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES/ECB加密, 用于发送前加密密码
 */
public class DesECBUtil {
	/** 与服务器约定的密钥(8字节) */
	public static String KEY = "recorder";

	public static String encryptDES(String plain) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));
		byte[] data = cipher.doFinal(plain.getBytes("UTF-8"));
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
