package com.garrezo.callrecorder.alsa;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/**
 * ALSA录音: 从通话音源(或指定音源)读PCM, 写成WAV文件
 */
public class AlsaRecorder {
	private static final String TAG = "AlsaRecorder";
	private static final int SAMPLE_RATE = 8000;

	/** 正在进行的录音, 键为startRecord返回的录音上下文(文件路径) */
	private static final Map<String, RecordThread> sRecords = new HashMap<String, RecordThread>();

	/**
	 * 开始录音
	 * @return 录音上下文, 失败时为null
	 */
	public static String startRecord(String folder, String fileName) {
		return startRecord(folder, fileName, MediaRecorder.AudioSource.VOICE_CALL);
	}

	/**
	 * 从指定音源(MediaRecorder.AudioSource.*)开始录音
	 * @return 录音上下文, 失败时为null
	 */
	public static synchronized String startRecord(String folder, String fileName, int audioSource) {
		File file = new File(folder, fileName);
		int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		if (bufferSize <= 0) {
			return null;
		}
		AudioRecord audioRecord;
		RandomAccessFile out;
		try {
			audioRecord = new AudioRecord(audioSource, SAMPLE_RATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
				audioRecord.release();
				return null;
			}
			file.getParentFile().mkdirs();
			out = new RandomAccessFile(file, "rw");
			out.setLength(0);
			out.write(new byte[44]);
			audioRecord.startRecording();
		} catch (Exception e) {
			Log.e(TAG, "start record failed: " + e);
			return null;
		}
		String ctx = file.getAbsolutePath();
		RecordThread thread = new RecordThread(audioRecord, out, bufferSize);
		sRecords.put(ctx, thread);
		thread.start();
		return ctx;
	}

	public static synchronized void stopRecord(String ctx) {
		RecordThread thread = sRecords.remove(ctx);
		if (thread != null) {
			thread.running = false;
			try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private static class RecordThread extends Thread {
		private final AudioRecord audioRecord;
		private final RandomAccessFile out;
		private final int bufferSize;
		volatile boolean running = true;

		RecordThread(AudioRecord audioRecord, RandomAccessFile out, int bufferSize) {
			this.audioRecord = audioRecord;
			this.out = out;
			this.bufferSize = bufferSize;
		}

		@Override
		public void run() {
			byte[] buffer = new byte[bufferSize];
			int total = 0;
			try {
				while (running) {
					int n = audioRecord.read(buffer, 0, buffer.length);
					if (n > 0) {
						out.write(buffer, 0, n);
						total += n;
					}
				}
				writeWavHeader(out, total);
			} catch (IOException e) {
				Log.e(TAG, "write record failed: " + e);
			} finally {
				audioRecord.stop();
				audioRecord.release();
				try {
					out.close();
				} catch (IOException e) {
					Log.e(TAG, "close record failed: " + e);
				}
			}
		}
	}

	private static void writeWavHeader(RandomAccessFile out, int dataLen) throws IOException {
		out.seek(0);
		out.writeBytes("RIFF");
		out.writeInt(Integer.reverseBytes(36 + dataLen));
		out.writeBytes("WAVEfmt ");
		out.writeInt(Integer.reverseBytes(16));
		out.writeShort(Short.reverseBytes((short) 1));
		out.writeShort(Short.reverseBytes((short) 1));
		out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
		out.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
		out.writeShort(Short.reverseBytes((short) 2));
		out.writeShort(Short.reverseBytes((short) 16));
		out.writeBytes("data");
		out.writeInt(Integer.reverseBytes(dataLen));
	}
}
