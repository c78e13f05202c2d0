/*
 * File helpers for recordings: read text or bytes, delete, build timestamp names, rename with an
 * id prefix, and encode a WAV recording to MP3 through Lame. WavToMp3 skips the WAV header and
 * turns each chunk of little-endian PCM bytes into shorts with byteArrToShortArr. It encodes those
 * shorts and writes the frames to a sibling .mp3 file.
 */
package com.garrezo.callrecorder.util;

import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.sourceforge.lame.Lame;

public class FileUtils {
	public static final boolean DEBUG = true;

	public static String readFile(String filePath) {
		StringBuffer stringBuffer = new StringBuffer();
		byte[] buffer = new byte[1024];
		try {
			FileInputStream inputStream = new FileInputStream(filePath);
			int len;
			while ((len = inputStream.read(buffer)) != -1) {
				// Each 1024-byte chunk is decoded on its own with the platform default charset.
				stringBuffer.append(new String(buffer, 0, len));
			}
			inputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// On a missing or unreadable file, the text read so far is returned, possibly empty.
		return stringBuffer.toString();
	}
	
	/**
	 * 读取文件
	 * @param filePath  指定文件路径
	 * @return  byte[] 字节流
	 */
	public static byte[] readFileByte(String filePath){
		File file = new File(filePath);
		// File.length() is 0 for a missing file, so that case returns an empty array.
		byte[] buffer = new byte[(int) file.length()];
		try {
			FileInputStream inputStream = new FileInputStream(filePath);
			inputStream.read(buffer);
			inputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer;
	}

	/**
	 * 删除指定路径文件
	 * @param filePath  指定文件路径
	 * @return  是否删除
	 */
	public static boolean deleteFile(String filePath) {
		File file = new File(filePath);
		return file.delete();
	}

	/**
	 * 将日期转化成成文件名格式
	 */
	public static String setTimeFormat(long time) {
		Date d = new Date(time);
		// Gives 14 digits, year through seconds, in the default time zone.
		SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMddHHmmss");
		return format1.format(d);
	}

	/**
	 * 把wav文件转换成MP3文件
	 * @param WavFile  wav文件的路径
	 * @return 转换过后的文件的路径
	 */
	public static String WavToMp3(String WavFile){
		String resultFile = WavFile;
		if(WavFile!=null&&WavFile.length()>0){
			Log.i("WavToMp3", "WavFile:"+WavFile);
			// Waits one second, plus three more if the file is still unreadable. If it still
			// cannot be read, the WAV path is returned unchanged.
			SystemClock.sleep(1000);
			File file = new File(WavFile);
			if (file.exists()&&file.isFile()) {
				if(!file.canRead()){
					SystemClock.sleep(3000);
					Log.i("WavToMp3", "file can't Read");
					if(!file.canRead()){
						return resultFile;
					}else{
						Log.i("WavToMp3", "file can Read");
					}
				}else{
					Log.i("WavToMp3", "file can Read");
				}
				Log.i("WavToMp3", "WavFile.length:"+file.length());
				Lame.initializeEncoder(8000, 1);
				try {
					FileInputStream WavStream = new FileInputStream(WavFile);
					// Skips the 44-byte canonical WAV header so only PCM samples reach the
					// encoder.
					long result = WavStream.skip(44);
					Log.i("WavToMp3", "skip--->result:"+result);
					// The path must contain ".wav"; ".mp3" is appended to the text before its
					// first occurrence, so /x/a.wav becomes /x/a.mp3.
					String mp3Path = WavFile.substring(0, 
							WavFile.trim().indexOf(".wav"))+".mp3";
					File Mp3File = new File(mp3Path);
					if (!Mp3File.exists()) {
						Mp3File.createNewFile();
					}
					
					Log.i("WavToMp3", "Mp3File:"+Mp3File);

					FileOutputStream Mp3Stream = new FileOutputStream(Mp3File);
					int Byteslen;
					short wavbuf[] = new short[10240];
					byte tmpbuf[] = new byte[10240];
					byte mp3buf[] = new byte[10240];
					int j, Samples;
					// Each read of up to 10240 bytes yields half as many samples, at most 5120, so
					// wavbuf never fills.
					while ((Byteslen = WavStream.read(tmpbuf)) > 0) {
						Samples = FileUtils.byteArrToShortArr(tmpbuf, Byteslen,
								wavbuf);
						j = Lame.encode(wavbuf, wavbuf, Samples, mp3buf, 10240);
						try {
							Mp3Stream.write(mp3buf, 0, j);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					WavStream.close();
					// Flushing writes the encoder's remaining frames after the last chunk.
					j = Lame.flushEncoder(mp3buf, mp3buf.length);
					Mp3Stream.write(mp3buf, 0, j);
					Mp3Stream.flush();
					Mp3Stream.close();
					resultFile = mp3Path;
				} catch (IOException e1) {
					// On an I/O failure, callers receive the original WAV path instead of the MP3
					// path.
					resultFile = WavFile;
				}
			} else {
				Log.i("WavToMp3", "file something is wrong!");
			}
		}
		return resultFile;
	}

	private static int byteArrToShortArr(byte[] data, int bytesCount, short dst[]) {
		short ss[] = new short[bytesCount / 2];
		int u = 0;
		for (int i = 0; i < bytesCount; i += 2) {
			// Little-endian pair: bytes 0x34, 0x12 become sample 0x1234. The return value is the
			// sample count, which is bytesCount / 2 for an even count.
			dst[u++] = (short) (data[i] & 0xff | ( data[i + 1] & 0xff) << 8);
		}
		return u;
	}

	public static String addFidToFilename(String oldPath, String fid){
		String newPath = null;
		File file = null;
		if(oldPath!=null&&fid!=null&&!fid.equals("")){
			file = new File(oldPath);
			// "/a/b.mp3" with fid "7" becomes "/a/7_b.mp3". null comes back for a null path, a
			// null or empty fid, or a failed rename.
			newPath = file.getParent()+"/"+fid+"_"+file.getName();
			if(!file.renameTo(new File(newPath))){
				newPath = null;
			}
		}else{
			newPath = null;
		}
		return newPath;
	}
}
