package com.garrezo.lib.callrecorder.externel;

import android.media.MediaRecorder;

import java.io.File;

/**
 * One call, from its first phone state to IDLE. The same object is passed to every callback of
 * the call.
 */
public class CallSession {
	final String number;
	final boolean incoming;

	RecordingMode mode;
	int audioSource;
	boolean answered;
	boolean failed;
	long startTime;
	long endTime;
	File file;
	MediaRecorder recorder;

	CallSession(String number, boolean incoming) {
		this.number = number;
		this.incoming = incoming;
	}

	public boolean isIncoming() {
		return incoming;
	}

	public String getNumber() {
		return number;
	}
}
