package com.garrezo.lib.callrecorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.IOException;

/**
 * A live recording, outside calls, with MediaRecorder into the app's recordings folder. It is
 * refused while a call is going on.
 */
public class Recorder {
	private Context context;
	private RecorderListener listener;
	private MediaRecorder recorder;
	private File file;
	private long startTime;

	public Recorder(Context context, RecorderListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * @param audioSource a MediaRecorder.AudioSource, e.g. MIC
	 */
	public void start(int audioSource) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
			listener.onRecordError(this, -1006);
			return;
		}
		startTime = System.currentTimeMillis();
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_RECORDINGS);
		try {
			if (dir == null)
				throw new IOException("no external storage");
			file = new File(dir, "live_" + startTime + ".amr");
			file.createNewFile();
		} catch (IOException e) {
			listener.onRecordError(this, -1005);
			return;
		}
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(audioSource);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			String rate = RecorderConfig.get("sample_rate");
			if (rate != null)
				recorder.setAudioSamplingRate(Integer.parseInt(rate));
			recorder.setOutputFile(file.getPath());
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			recorder.release();
			recorder = null;
			file.delete();
			listener.onRecordError(this, -1000);
			return;
		}
		listener.onRecordStarted(this);
	}

	public void stop() {
		boolean stopped = true;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// MediaRecorder throws here when it took no audio; the file is not usable
			stopped = false;
		}
		recorder.release();
		recorder = null;
		if (stopped) {
			listener.onRecordStopped(this, (System.currentTimeMillis() - startTime) / 1000);
		} else {
			file.delete();
			listener.onRecordError(this, -1002);
		}
	}

	public String getFilePath() {
		return file.getPath();
	}
}
