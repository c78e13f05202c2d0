package com.garrezo.lib.callrecorder.externel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CGOutGoingCallReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The number goes to the call detector, which records the call when it goes off-hook.
		String strCallNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
		
		String strLogTitle = "outgoing number is " + strCallNumber;
		
		CallDetector.getInstance(context).setOutgoingNumber(strCallNumber);
	}
}
