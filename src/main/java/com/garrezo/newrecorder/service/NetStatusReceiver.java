package com.garrezo.newrecorder.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.meldero.callrecorder.AppSettings;
import com.garrezo.newrecorder.cloud.util.NetworkUtil;

public class NetStatusReceiver extends BroadcastReceiver {

	private Context context;
	private static int failureCount = 0;

	@Override
	public void onReceive(Context arg0, Intent intent) {
		context = arg0;
		AppSettings settings = new AppSettings(context);
		boolean loggedIn = settings.isLoggedIn();
		
		if (intent.getAction().equals(
				ConnectivityManager.CONNECTIVITY_ACTION))
		{
			if (NetworkUtil.isNetworkAvailable(context))
			{
				if (!loggedIn)
				{
					// When not logged in, any available network triggers scheduling. Logged-in
					// users schedule only on Wi-Fi.
					UploadScheduler.schedule(context);
				}
				else
				{
					if (NetworkUtil.isWifi(arg0))
					{
						// The counter alternates between 1 and 0 on each Wi-Fi event and does not
						// affect scheduling.
						failureCount++;
						if (failureCount > 1)
							failureCount = 0;
						UploadScheduler.schedule(context);
					}
				}
			}
			else
			{
				// Losing connectivity sends CHANGE_UPLOAD to the upload service.
				Intent i = new Intent(context, FileUploadConService.class);
				i.setAction("com.garrezo.newrecorder.service.CHANGE_UPLOAD");
				context.startService(i);
			}
		} else if (intent.getAction().equals(
				"com.meldero.action.LOGIN_SUCCESS")) {
			UploadScheduler.schedule(context);
		}
	}

}
