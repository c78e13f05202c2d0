/*
 * Runs as an unbound background service. Its onCreate posts a status notification that reopens
 * HomeGridViewActivity, then schedules a repeating alarm that broadcasts to AlarmReceivers. The
 * service keeps no state of its own; both steps hand their work to system managers and return.
 */
package com.garrezo.callrecorder.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.garrezo.callrecorder.ui.HomeGridViewActivity;
import com.garrezo.callrecorder.ui.R;

public class RecorderService extends Service {

    public static final String TAG = "RecorderService";
	public static final boolean DEBUG = true;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means no client can bind; the service can only be started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		recorderNotification();
		recorderUnUpload();
	}
	
	// starts the log service
	private void startLogService() {
		Intent it = new Intent(this, LogService.class);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startService(it);
	}

	/**
	 * notification the service is startup
	 */
	private void recorderNotification() {
		NotificationManager NM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification n = new Notification();
		n.icon = R.drawable.icon;
		n.tickerText = "语音实录 服务...";
		n.when = System.currentTimeMillis();
		n.flags = Notification.FLAG_AUTO_CANCEL;

		// FLAG_ACTIVITY_NEW_TASK is required because the activity is launched from a service
		// context rather than from an activity.
		Intent i = new Intent(getApplicationContext(), HomeGridViewActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// With request code R.string.app_name and FLAG_UPDATE_CURRENT, a repeated onCreate updates
		// the same PendingIntent instead of creating another one.
		PendingIntent p = PendingIntent.getActivity(getApplicationContext(),
				R.string.app_name, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		n.setLatestEventInfo(getApplicationContext(), "语音实录 服务", "运行中...", p);

		// The fixed id R.string.app_name makes a later call replace this notification instead of
		// stacking a second one, and FLAG_AUTO_CANCEL removes it once tapped.
		NM.notify(R.string.app_name, n);
	}
	
	private void recorderUnUpload() {
        Intent intent = new Intent(this, AlarmReceivers.class);
        // The alarm uses RTC wall-clock time, which does not wake a sleeping device; the first
        // trigger is now plus 1000*60*10 = 600000 ms.
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		PendingIntent pIntent= PendingIntent.getBroadcast(this, 0, intent,
               100 | PendingIntent.FLAG_IMMUTABLE);
        //10 minutes past , 1 hour
		am.setRepeating(AlarmManager.RTC, (System.currentTimeMillis() +(1000*60*10)), AlarmManager.INTERVAL_HOUR, pIntent);
		Log.i(TAG, "start checking periodically");
	}

}
