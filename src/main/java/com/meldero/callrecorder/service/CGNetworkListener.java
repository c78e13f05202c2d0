package com.meldero.callrecorder.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meldero.callrecorder.AppDelegate;

/**
 * Starts the pending uploads when the network comes up, on Wi-Fi only when the settings say so.
 * CGRecorderControllerV2 disables it while a call is being recorded.
 */
public class CGNetworkListener extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
			return;
		AppDelegate delegate = AppDelegate.getInstance();
		if (delegate == null)
			return;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return;
		if (delegate.getPreferences().isUploadUnderWifiOnly()
				&& info.getType() != ConnectivityManager.TYPE_WIFI)
			return;
		delegate.startUpload("network");
	}
}
