package com.garrezo.lib.callrecorder.externel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CGOutGoingCallReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The number is read but not passed on. The recording service is started only by its
		// action string.
		String strCallNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
		
		String strLogTitle = "outgoing number is " + strCallNumber;
		
		context.startService(new Intent("com.meldero.action.ACTION_CALL_RECORDING"));
	}
}
