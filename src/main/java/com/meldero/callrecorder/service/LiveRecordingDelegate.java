package com.meldero.callrecorder.service;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.exception.CGCreatingDirException;
import com.meldero.callrecorder.exception.CGNoEnoughSpaceException;
import com.meldero.callrecorder.exception.SDCardNotFoundException;
import com.meldero.callrecorder.module.CGRecordInfo;
import com.meldero.callrecorder.tools.CGUtil;
import com.garrezo.lib.callrecorder.Recorder;
import com.garrezo.lib.callrecorder.RecorderListener;

/**
 * A live (scene) recording outside calls, with the engine's Recorder. The finished file is moved
 * into the live records folder on the SD card.
 */
public class LiveRecordingDelegate implements RecorderListener {
	private static final String LIVE_DIR = "/\u01a5\u0175\ufffd\ufffd/\ufffd\u05b3\ufffd\u00bc\ufffd\ufffd/";

	private final Context context;
	private RecorderListener listener;
	private Recorder recorder;
	/** 0 the microphone, 1 the microphone tuned for voice */
	private int recordMode;

	public LiveRecordingDelegate(Context context) {
		this.context = context;
	}

	public void setListener(RecorderListener listener) {
		this.listener = listener;
	}

	public void setRecordMode(int mode) {
		this.recordMode = mode;
	}

	public int getRecordMode() {
		return recordMode;
	}

	public void start() throws CGCreatingDirException, CGNoEnoughSpaceException,
			SDCardNotFoundException {
		CGUtil.isSdCardMounted();
		CGUtil.checkFreeSpace(5 * 1024 * 1024);
		CGUtil.ensureSdDir(LIVE_DIR);
		recorder = new Recorder(context, this);
		recorder.start(recordMode == 1 ? MediaRecorder.AudioSource.VOICE_RECOGNITION
				: MediaRecorder.AudioSource.MIC);
	}

	public void stop() {
		if (recorder != null) {
			recorder.stop();
		}
	}

	@Override
	public void onRecordStarted(Recorder r) {
		if (listener != null)
			listener.onRecordStarted(r);
	}

	@Override
	public void onRecordError(Recorder r, int code) {
		recorder = null;
		if (listener != null)
			listener.onRecordError(r, code);
	}

	@Override
	public void onRecordStopped(Recorder r, long duration) {
		recorder = null;
		String src = r.getFilePath();
		String path = src;
		try {
			String dest = CGUtil.buildFilePath(LIVE_DIR, "live")
					+ src.substring(src.lastIndexOf('.'));
			if (CGUtil.renameFile(src, dest))
				path = dest;
			else
				Log.e("LiveRecordingDelegate", "can not move file " + src + " to " + dest);
		} catch (CGCreatingDirException e) {
			e.printStackTrace();
		} catch (SDCardNotFoundException e) {
			e.printStackTrace();
		}
		// the live record (source 0) for the live records list
		long end = System.currentTimeMillis();
		CGRecordInfo record = new CGRecordInfo();
		record.setBeginTime(end - duration * 1000);
		record.setEndTime(end);
		record.setDuration((int) duration);
		record.setSourceId(path);
		record.setExtension(path.substring(path.lastIndexOf('.') + 1));
		record.setCategory(0);
		AppDelegate.getInstance().getRecordCounter().insert(record);
		if (listener != null)
			listener.onRecordStopped(r, duration);
	}
}
