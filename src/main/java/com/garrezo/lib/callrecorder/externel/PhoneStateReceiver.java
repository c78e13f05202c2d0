package com.garrezo.lib.callrecorder.externel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Hands the phone-state broadcasts (IDLE, RINGING, OFFHOOK and the incoming number) to the call
 * detector.
 */
public class PhoneStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		CallDetector.getInstance(context).onCallStateChanged(
				intent.getStringExtra(TelephonyManager.EXTRA_STATE),
				intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
	}
}
