package com.garrezo.callrecorder.alsa;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native library libcallrec.so (the kernel call recorder behind
 * alsa.MainService.startRecord/stopRecord). Plain: there is no kernel recording device here, so
 * it writes a WAV file with no samples, and reports start and completion through MainService's
 * static callbacks, called by name as the library does through JNI.
 */
public class CallRecNative {
	private static final int SAMPLE_RATE = 8000;
	private static final Map<Integer, RandomAccessFile> sFiles = new HashMap<Integer, RandomAccessFile>();
	private static int sNextCtx = 1;

	/**
	 * @return the recording context, 0 on failure
	 */
	public static synchronized int startRecord(String recordFolderPath, String recordFileName, int codec) {
		if (recordFolderPath == null || recordFileName == null) {
			return 0;
		}
		RandomAccessFile out;
		try {
			File file = new File(recordFolderPath, recordFileName);
			file.getParentFile().mkdirs();
			out = new RandomAccessFile(file, "rw");
			out.setLength(0);
			writeWavHeader(out);
		} catch (IOException e) {
			return 0;
		}
		int ctx = sNextCtx++;
		sFiles.put(ctx, out);
		callback("onStartRecording", ctx);
		return ctx;
	}

	public static synchronized void stopRecord(int ctx) {
		RandomAccessFile out = sFiles.remove(ctx);
		if (out == null) {
			return;
		}
		try {
			out.close();
		} catch (IOException e) {
			callback("onErrorRecording", ctx, 1);
			return;
		}
		callback("onRecordingComplete", ctx);
	}

	/** Calls MainService's static callback by name, as the library does through JNI. */
	private static void callback(String name, int... args) {
		try {
			Class<?> service = Class.forName("com.garrezo.callrecorder.alsa.MainService");
			if (args.length == 1) {
				service.getMethod(name, int.class).invoke(null, args[0]);
			} else {
				service.getMethod(name, int.class, int.class).invoke(null, args[0], args[1]);
			}
		} catch (Exception e) {
			throw new IllegalStateException("callback " + name + " failed", e);
		}
	}

	private static void writeWavHeader(RandomAccessFile out) throws IOException {
		out.writeBytes("RIFF");
		out.writeInt(Integer.reverseBytes(36));
		out.writeBytes("WAVEfmt ");
		out.writeInt(Integer.reverseBytes(16));
		out.writeShort(Short.reverseBytes((short) 1));
		out.writeShort(Short.reverseBytes((short) 1));
		out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
		out.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
		out.writeShort(Short.reverseBytes((short) 2));
		out.writeShort(Short.reverseBytes((short) 16));
		out.writeBytes("data");
		out.writeInt(0);
	}
}
