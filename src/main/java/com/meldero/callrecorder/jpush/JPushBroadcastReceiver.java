package com.meldero.callrecorder.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the push SDK's broadcasts (cn.jpush.android.intent.*) and hands them to
 * JPushInterfaceProxy.dispatch.
 */
public class JPushBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		JPushInterfaceProxy.getInstance(context).dispatch(intent);
	}
}
