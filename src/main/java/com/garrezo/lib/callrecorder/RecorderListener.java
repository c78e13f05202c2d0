package com.garrezo.lib.callrecorder;

/**
 * Hears a live (non-call) {@link Recorder}. The callbacks come on the thread that called start
 * or stop.
 */
public interface RecorderListener {

	void onRecordStarted(Recorder recorder);

	/**
	 * @param code -1006 a call is going on, -1005 the file could not be created, -1000 the
	 *            recorder could not start, -1002 it could not be stopped cleanly
	 */
	void onRecordError(Recorder recorder, int code);

	/**
	 * @param duration seconds recorded
	 */
	void onRecordStopped(Recorder recorder, long duration);
}
