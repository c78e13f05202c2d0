package com.garrezo.lib.callrecorder.externel;

/**
 * Asked by the engine at the start of every call whether to record it. The number is
 * "00000000000" when the call carries none.
 */
public interface RecordingController {

	RecordingMode prepareForRecording(CallSession call, String number, boolean incoming);
}
