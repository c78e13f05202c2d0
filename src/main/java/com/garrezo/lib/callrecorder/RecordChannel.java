package com.garrezo.lib.callrecorder;

/**
 * One selectable recording channel. Its id is the MediaRecorder.AudioSource the engine records
 * from.
 */
public class RecordChannel {
	private int id;

	public RecordChannel(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
