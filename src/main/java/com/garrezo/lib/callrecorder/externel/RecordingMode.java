package com.garrezo.lib.callrecorder.externel;

/**
 * What a {@link RecordingController} decides for a call.
 */
public enum RecordingMode {
	Recording, NoRecording
}
