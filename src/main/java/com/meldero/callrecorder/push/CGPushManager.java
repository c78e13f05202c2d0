package com.meldero.callrecorder.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Local reminder pushes: an alarm, three days ahead, that broadcasts
 * com.meldero.action.LOCAL_PUSH to this app. Scheduling again replaces the earlier alarm.
 */
public class CGPushManager {
	public static final String ACTION_LOCAL_PUSH = "com.meldero.action.LOCAL_PUSH";
	private static final long DELAY = 3 * 24 * 3600 * 1000L;

	private final Context context;

	public CGPushManager(Context context) {
		this.context = context;
	}

	public void schedulePush() {
		Intent intent = new Intent(ACTION_LOCAL_PUSH);
		intent.setPackage(context.getPackageName());
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);
		am.set(AlarmManager.RTC, System.currentTimeMillis() + DELAY, pi);
	}
}
