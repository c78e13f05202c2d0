package com.garrezo.lib.callrecorder.externel;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Follows the phone state to tell when a call starts, is answered and ends, and hands each to
 * the recorder manager. An incoming call starts when it rings; an outgoing call starts at
 * OFFHOOK, with the number the outgoing-call broadcast gave just before.
 */
public class CallDetector {
	/** The number of a call that carries none. */
	static final String NO_NUMBER = "00000000000";

	private static CallDetector instance;

	private Context context;
	private String outgoingNumber;
	private CallSession current;

	private CallDetector(Context context) {
		this.context = context;
	}

	public static synchronized CallDetector getInstance(Context context) {
		// One per application (a test's new application gets a new one).
		if (instance == null || instance.context != context.getApplicationContext())
			instance = new CallDetector(context.getApplicationContext());
		return instance;
	}

	void setOutgoingNumber(String number) {
		outgoingNumber = number;
	}

	void onCallStateChanged(String state, String incomingNumber) {
		RecorderManager manager = RecorderManager.getInstance(context);
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
			// A second call ringing during a call is not recorded on its own.
			if (current == null) {
				current = new CallSession(orNoNumber(incomingNumber), true);
				manager.onCallStarted(current);
			}
		} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
			if (current == null) {
				current = new CallSession(orNoNumber(outgoingNumber), false);
				outgoingNumber = null;
				manager.onCallStarted(current);
			}
			manager.onCallAnswered(current);
		} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
			outgoingNumber = null;
			if (current != null) {
				CallSession call = current;
				current = null;
				manager.onCallEnded(call);
			}
		}
	}

	private static String orNoNumber(String number) {
		return (number == null || number.length() == 0) ? NO_NUMBER : number;
	}

	/**
	 * The record of a call whose recording completed.
	 */
	public CallRecord getCallRecord(CallSession call) {
		return new CallRecord(call.number, call.incoming, call.startTime, call.endTime,
				call.file.getPath());
	}
}
