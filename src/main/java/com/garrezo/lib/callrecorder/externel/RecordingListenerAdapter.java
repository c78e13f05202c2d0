package com.garrezo.lib.callrecorder.externel;

/**
 * A {@link RecordingListener} that does nothing, to extend for the callbacks one needs.
 */
public class RecordingListenerAdapter implements RecordingListener {

	@Override
	public void onWaiting(CallSession call) {
	}

	@Override
	public void onBegin(CallSession call) {
	}

	@Override
	public void onCompleted(CallSession call) {
	}

	@Override
	public void onCanceled(CallSession call) {
	}

	@Override
	public void onNoRecording(CallSession call) {
	}

	@Override
	public void onFailed(CallSession call, int reason) {
	}

	@Override
	public void onGameOver(CallSession call) {
	}
}
