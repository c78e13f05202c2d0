/*
 * Schedules a repeating alarm that broadcasts the activation action, every 10 seconds on debug
 * builds and hourly otherwise. Request code 0 and no flags mean a repeated start reuses the same
 * PendingIntent, so its alarm is replaced rather than added.
 */
package com.meldero.callrecorder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.meldero.callrecorder.tools.CGUtil;

public class CGActivationApp {
	private Context context;
	private AlarmManager alarmManager;
	private long interval = 10 * 1000;
	
	private CGActivationApp(Context ctx) {
		context = ctx;
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (CGUtil.isDebugBuild(ctx)) {
			interval = 10 * 1000;
		} else {
			interval = 60 * 60 * 1000;
		}
	}
	
	public static void start(Context ctx) {
		new CGActivationApp(ctx).schedule();
	}
	
	public void schedule() {
		Intent intent = new Intent("com.meldero.action.ACTIVATION");
		if (Build.VERSION.SDK_INT >= 11) {
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		
		// RTC with a trigger time of 6000 ms after the epoch is already past, so the first
		// broadcast fires at once and then repeats every interval.
		alarmManager.setRepeating(AlarmManager.RTC,
				6000, interval, pendingIntent);
		
	}
}
