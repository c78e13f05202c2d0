/*
 * Receives a broadcast and only writes one info line to the log; it keeps no state and ignores the
 * intent's contents.
 */
package com.meldero.callrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ActivationBroadCast extends BroadcastReceiver {
	private static final String TAG = "ActivationBroadCast";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG, "Pinuoc has been activated");
	}
}
