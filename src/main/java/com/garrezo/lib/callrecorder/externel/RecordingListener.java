package com.garrezo.lib.callrecorder.externel;

/**
 * Hears what becomes of each call's recording. A call gets onWaiting (an incoming call that is
 * to be recorded rings), onBegin (recording started), then onCompleted (file finished),
 * onCanceled (the call ended before recording started), onNoRecording (not to be recorded) or
 * onFailed; onGameOver is always the last callback of a call.
 */
public interface RecordingListener {

	void onWaiting(CallSession call);

	void onBegin(CallSession call);

	void onCompleted(CallSession call);

	void onCanceled(CallSession call);

	void onNoRecording(CallSession call);

	/**
	 * @param reason -1005 the file could not be created, -1000 the recorder could not start,
	 *            -1002 the recorder could not be stopped cleanly
	 */
	void onFailed(CallSession call, int reason);

	void onGameOver(CallSession call);
}
