/*
 * Converts between shorts or ints and little-endian byte arrays, with the lowest byte at index 0.
 */
package com.garrezo.callrecorder.util;

public class TransFormUtil {
	public static short byteArrayToShort(byte[] byteArray) {
		short shor;
		int len = byteArray.length;
		if(len==0) {
			shor=0;
		} else if(len==1) {
			// A single byte is sign-extended, so {-1} yields -1.
			shor=byteArray[0];
		} else if(len==2) {
			// Adding 256 to a negative byte gives its unsigned value; for {0x34, 0x12} the result
			// is 0x1234.
			shor=(short) (((byteArray[1] >= 0 ? byteArray[1] : byteArray[1] + 256) 
					<< 8) | (byteArray[0] >= 0 ? byteArray[0]
					: byteArray[0] + 256));
		} else {
			shor=(short) (byteArray[len-1] << (byteArray[len-2] +8));
		}
		return shor;
	}
	
	public static byte[] shortToByteArray(short a) {
		byte[] byteArray = new byte[2];
		// For a = 0x1234, this gives {0x34, 0x12}.
		byteArray[0]=Short.valueOf((short) (a&0xFF)).byteValue();
		byteArray[1]=Short.valueOf((short) ((short) (a>>8)&0xFF)).byteValue();
		return byteArray;
	}
	
	/** 
	 * 1. int类型占4个字节, 这里有4个字节, 因此需要4个byte 
	 * 2. int的32位, 缩小为8位.丢弃的24位, 通过位运算截取前24位为0的数据. 
	 * 3. int转byte类型, 只保留后8位, 因此不需要对前24位作处理. 
	 * 4. 高位的byte, 可通过向右位移的运算, 使用位运算截取前8位为0的数据. 
	 */
	public static byte[] intToByteArray(int i) {
		byte[] intInBytes = new byte[4];
		intInBytes[0] = (byte) (i & 0xFF); // 8位,占一个字节
		intInBytes[1] = (byte) ((i & 0xFF00) >> 8); // 8位,占一个字节,再加8位
		intInBytes[2] = (byte) ((i & 0xFF0000) >> 16); // 8位,占一个字节,再加16位
		// 0xff000000 is a negative int literal, and the arithmetic shift keeps sign bits. The byte
		// cast keeps only the low 8 bits, so 0x12345678 yields {0x78, 0x56, 0x34, 0x12}.
		intInBytes[3] = (byte) ((i & 0xff000000) >> 24); // 8位,占一个字节,再加24位
		return intInBytes;
	}
	
	/** 
	 * 取int的低16位, 转为2个byte, 低位在前
	 */
	public static byte[] shortToByteArray(int i) {
		byte[] intInBytes = new byte[2];
		intInBytes[0] = (byte) (i & 0xFF); // 8位,占一个字节
		intInBytes[1] = (byte) ((i & 0xFF00) >> 8); // 8位,占一个字节,再加8位
		return intInBytes;
	}
	
}
