package com.garrezo.lib.callrecorder.externel;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;

import com.garrezo.lib.callrecorder.RecorderConfig;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.garrezo.lib.callrecorder.SolutionConfigManager;
import com.meldero.callrecorder.CGSharedPreferenceImpl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Records calls. At the start of each call it reads the local solution and the app's auto-record
 * setting: with recording switched off, mode 5 or auto-record off the call is not recorded;
 * otherwise the controllers are asked, and the call is recorded when none says otherwise.
 * Recording runs from the answer to the end of the call, with MediaRecorder into the app's
 * recordings folder, from the channel of mode 3 or else the default channel. The listeners hear
 * every call, in the order they were added.
 */
public class RecorderManager {
	private static RecorderManager instance;

	private Context context;
	private List<RecordingController> controllers = new ArrayList<RecordingController>();
	private List<RecordingListener> listeners = new ArrayList<RecordingListener>();

	private RecorderManager(Context context) {
		this.context = context;
	}

	public static synchronized RecorderManager getInstance(Context context) {
		// One per application (a test's new application gets a new one).
		if (instance == null || instance.context != context.getApplicationContext())
			instance = new RecorderManager(context.getApplicationContext());
		return instance;
	}

	public void addRecorderListener(RecordingController controller) {
		controllers.add(controller);
	}

	// The three names below are the app's; each adds a listener that hears every call.
	public void addCallStateListener(RecordingListener listener) {
		listeners.add(listener);
	}

	public void addEventListener(RecordingListener listener) {
		listeners.add(listener);
	}

	public void addListener(RecordingListener listener) {
		listeners.add(listener);
	}

	void onCallStarted(CallSession call) {
		SolutionConfig config = SolutionConfigManager.getInstance(context).getLocalConfig();
		if (config == null)
			config = SolutionConfig.createDefault();
		call.audioSource = (config.getMode() == 3) ? config.getChannelId()
				: SolutionConfig.createDefault().getChannelId();
		call.mode = RecordingMode.NoRecording;
		if (config.isEnabled() && config.getMode() != 5
				&& CGSharedPreferenceImpl.getInstance(context).isAutoRecordEnabled()) {
			call.mode = RecordingMode.Recording;
			for (RecordingController c : new ArrayList<RecordingController>(controllers)) {
				if (c.prepareForRecording(call, call.number, call.incoming) != RecordingMode.Recording)
					call.mode = RecordingMode.NoRecording;
			}
		}
		for (RecordingListener l : listeners()) {
			if (call.mode == RecordingMode.NoRecording)
				l.onNoRecording(call);
			else if (call.incoming)
				l.onWaiting(call);
		}
	}

	void onCallAnswered(CallSession call) {
		if (call.answered)
			return;
		call.answered = true;
		call.startTime = System.currentTimeMillis();
		if (call.mode != RecordingMode.Recording)
			return;

		File dir = context.getExternalFilesDir(Environment.DIRECTORY_RECORDINGS);
		try {
			if (dir == null)
				throw new IOException("no external storage");
			call.file = new File(dir, call.number + "_" + call.startTime + ".amr");
			call.file.createNewFile();
		} catch (IOException e) {
			failed(call, -1005);
			return;
		}

		MediaRecorder recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(call.audioSource);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			String rate = RecorderConfig.get("sample_rate");
			if (rate != null)
				recorder.setAudioSamplingRate(Integer.parseInt(rate));
			recorder.setOutputFile(call.file.getPath());
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			recorder.release();
			failed(call, -1000);
			return;
		}
		call.recorder = recorder;
		for (RecordingListener l : listeners())
			l.onBegin(call);
	}

	void onCallEnded(CallSession call) {
		call.endTime = System.currentTimeMillis();
		if (call.recorder != null) {
			boolean stopped = true;
			try {
				call.recorder.stop();
			} catch (RuntimeException e) {
				// MediaRecorder throws here when it took no audio; the file is not usable
				stopped = false;
			}
			call.recorder.release();
			if (stopped) {
				for (RecordingListener l : listeners())
					l.onCompleted(call);
			} else {
				failed(call, -1002);
			}
		} else if (call.mode == RecordingMode.Recording && !call.failed) {
			for (RecordingListener l : listeners())
				l.onCanceled(call);
		}
		for (RecordingListener l : listeners())
			l.onGameOver(call);
	}

	private void failed(CallSession call, int reason) {
		call.failed = true;
		if (call.file != null)
			call.file.delete();
		for (RecordingListener l : listeners())
			l.onFailed(call, reason);
	}

	private List<RecordingListener> listeners() {
		return new ArrayList<RecordingListener>(listeners);
	}
}
