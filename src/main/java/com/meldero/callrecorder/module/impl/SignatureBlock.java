/*
 * Builds a 92-byte signature for a recording: a 12-byte plain header followed by an 80-byte block
 * encrypted with a key derived from the account. The constructor works out caller and callee from
 * the call direction. populate then fills the fields, including the recording's size and a digest
 * read from the file. toBytes lays the fields out in a fixed order, encrypts the block and returns
 * null if encryption fails.
 */
package com.meldero.callrecorder.module.impl;

import com.meldero.callrecorder.module.CGRecordInfo;
import com.garrezo.core.util.crypto.ByteUtil;
import com.garrezo.core.util.crypto.CipherUtil;
import com.garrezo.core.util.crypto.DecodeUtil;
import com.garrezo.core.util.crypto.EncodeUtil;
import com.garrezo.lib.service.account.AccountInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class SignatureBlock {
	
	private byte reserved;
	
	private short year;
	private byte month;
	private byte day;
	private byte hour;
	private byte minute;
	private byte second;
	
	/**
	 * Caller and callee hold exactly 20 bytes each, zero-padded or cut short by populate.
	 */
	private byte[] caller;
	private byte[] callee;
	
	private int fileSize;
	/**
	 * toBytes needs this digest to be 16 bytes, since the other fields fill 64 of the 80-byte
	 * block.
	 */
	private byte[] fileHash;
	
	/**
	 * Holds the call duration, cast to short by the constructor.
	 */
	private short format;
	private byte[] padding;
	
	private String key;
	private String salt;
	
	//header magic
	private static byte[] magic = "EXAMPLESI".getBytes();
	
	public SignatureBlock(CGRecordInfo record, AccountInfo accountBean) {
		String caller;
		String callee;
		
		// Direction 1 counts as outgoing: the other party's number becomes the caller and the own
		// number the callee, using the file name or, when that is null, the account's phone
		// number. Any other direction swaps the two.
		boolean isOutgoing = (record.getDirection() == 1);
		if (isOutgoing) {
			caller = record.getNumber();
			callee = (record.getFileName() == null ? accountBean.getPhoneNumber() : record.getFileName());
		} else {
			caller = (record.getFileName() == null ? accountBean.getPhoneNumber() : record.getFileName());
			callee = record.getNumber();
		}
		
		String key = accountBean.getKey();
		String salt = EncodeUtil.digest(accountBean.getUserId() + "_" + accountBean.getGrantKey());
		
		// The signed time is the begin time shifted by the account id in seconds, e.g. id 3 adds
		// 3000 ms.
		populate(caller, callee, (short)record.getDuration(),
				record.getBeginTime() + accountBean.getId() * 1000L,
				record.getSourceId(),
				key, salt);
	}

	/**
	 * Reads the file in blocks of width bytes, encodes the bytes read in each block, joins the
	 * text and returns its digest; a missing or unreadable file yields null.
	 */
	private static String readFileEncoded(String fullPath, int width) {
		FileInputStream in;
		try {
			in = new FileInputStream(fullPath);
			byte[] buffer = new byte[width];
			int len = 0;
			String result = "";
			
			while ((len = in.read(buffer)) != -1) {
				result += EncodeUtil.encode(buffer, len);
			}
			
			if (in != null) {
				in.close();
			}
			return EncodeUtil.digest(result);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Null numbers become empty strings so getBytes can run.
	 */
	private void populate(String caller, String callee, short format, long time, String fullPath, String key, String salt) {
		if (caller == null) {
			caller = "";
		}
		if (callee == null) {
			callee = "";
		}
		
		byte[] callerBytes = caller.getBytes();
		this.caller = new byte[20];
		System.arraycopy(callerBytes, 0, this.caller, 0,
				(callerBytes.length > 20 ? 20 : callerBytes.length));
		
		byte[] calleeBytes = callee.getBytes();
		this.callee = new byte[20];
		System.arraycopy(calleeBytes, 0, this.callee, 0,
				(calleeBytes.length > 20 ? 20 : calleeBytes.length));
		
		//date and time
		Date start = new Date(time);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(start);
		
		year = (short)calendar.get(Calendar.YEAR);
		// Calendar months start at 0, so adding 1 stores January as 1.
		month = (byte)(calendar.get(Calendar.MONTH) + 1);
		day = (byte)calendar.get(Calendar.DAY_OF_MONTH);
		hour = (byte)calendar.get(Calendar.HOUR_OF_DAY);
		minute = (byte)calendar.get(Calendar.MINUTE);
		second = (byte)calendar.get(Calendar.SECOND);

		reserved = 0;
		
		this.padding = new byte[10];
		Arrays.fill(padding, (byte) 0);
		
		this.format = format;

		this.fileSize = (int) new File(fullPath).length();

		this.fileHash = DecodeUtil.decode(readFileEncoded(fullPath, 0x20000));
		
		this.key = key;
		this.salt = salt;
	}
	
	public byte[] toBytes() {
		// l1 is 12: 9 magic bytes, 1 header-length byte and 2 total-length bytes.
		int l1 = magic.length + 1 + 2; // the encrypted sub block begins here
		int l3 = 80; // it contains 80 bytes
		
		// 12 + 80 = 92 bytes, which is also the value written into the total-length field.
		byte[] contents = new byte[l1 + l3];
		int appendPos = 0;
		
		//header magic, 9 bytes
		System.arraycopy(magic, 0, contents, appendPos, magic.length);
		appendPos += magic.length;
		
		//header length, 1 byte
		Arrays.fill(contents, appendPos, appendPos += 1, (byte)1);
		//total length, 2 bytes
		System.arraycopy(ByteUtil.intToShortBytes(contents.length), 0, contents, appendPos, 2);
		appendPos += 2;
		
		//caller info, 20 bytes and callee info, 20 bytes
		//build to encrypt block
		byte[] encryptedBlock = new byte[l3];
		int encryptPos = 0;
		System.arraycopy(ByteUtil.shortToBytes(year), 0, encryptedBlock, encryptPos, 2);
		encryptPos += 2;
		// Each fill writes one byte at encryptPos, and the pre-increment moves past it.
		Arrays.fill(encryptedBlock, encryptPos, ++encryptPos, (byte)month);
		Arrays.fill(encryptedBlock, encryptPos, ++encryptPos, (byte)day);
		Arrays.fill(encryptedBlock, encryptPos, ++encryptPos, (byte)hour);
		Arrays.fill(encryptedBlock, encryptPos, ++encryptPos, (byte)minute);
		Arrays.fill(encryptedBlock, encryptPos, ++encryptPos, (byte)second);
		Arrays.fill(encryptedBlock, encryptPos, ++encryptPos, reserved);
		//copy caller array
		System.arraycopy(caller, 0, encryptedBlock, encryptPos, caller.length);
		encryptPos += caller.length;
		//copy callee array
		System.arraycopy(callee, 0, encryptedBlock, encryptPos, callee.length);
		encryptPos += callee.length;
		//copy file size
		System.arraycopy(ByteUtil.intToBytes(fileSize), 0, encryptedBlock, encryptPos, 4);
		encryptPos += 4;
		//copy file digest
		System.arraycopy(fileHash, 0, encryptedBlock, encryptPos, fileHash.length);
		encryptPos += fileHash.length;
		//save wave format
		System.arraycopy(ByteUtil.shortToBytes(format), 0, encryptedBlock, encryptPos, 2);
		encryptPos += 2;
		//save padding array
		System.arraycopy(padding, 0, encryptedBlock, encryptPos, padding.length);
		encryptPos += padding.length;
		
		// encrypt contents
		byte[] resultData = null;
		try {
			resultData = CipherUtil.encrypt(encryptedBlock, CipherUtil.createKey(key, salt));
			// Only the first 80 bytes of the cipher output are copied after the header, so any
			// longer output is dropped.
			System.arraycopy(resultData, 0, contents, l1, encryptedBlock.length);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return contents;
	}
}
