/*
 * Schedules broadcasts through AlarmManager and posts reminder notifications. Each reminder stores
 * a MessageInfo through the application's DBMethodUtil, then posts a notification whose tap opens
 * MessageCenterActivity. One-shot behaviour rests on boolean keys in the private "callrecorder"
 * SharedPreferences. "first_record" gates the delayed first-record reminder, and "first_launch"
 * gates the alarm aimed at the ThreeDaysNoReg receiver. Scheduling and cancelling build
 * PendingIntents with request code 0 and FLAG_IMMUTABLE, so a cancel matches only when given an
 * Intent equal under Intent.filterEquals to the scheduled one.
 */
package com.garrezo.callrecorder.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.application.ThreeDaysNoReg;
import com.garrezo.callrecorder.db.DBMethodUtil;
import com.garrezo.callrecorder.push.MessageCenterActivity;
import com.garrezo.callrecorder.ui.R;
import com.garrezo.callrecorder.vo.MessageInfo;

public class AlarmManagerUtil {
	
	public static AlarmManager getAlarmManager(Context ctx) {
		return (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
	}
	
	/**
	 * One-shot alarm on the RTC clock, which does not wake a sleeping device. time is an offset in
	 * ms, so 60000 fires about a minute from now. Scheduling again with an equal Intent replaces
	 * the pending alarm.
	 */
	public static void sendUpdateBroadcast(Context ctx, Intent intent, long time) {
		// Get the AlarmManager service
		AlarmManager am = getAlarmManager(ctx);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 
				0, intent, PendingIntent.FLAG_IMMUTABLE);
		
		// Set an alarm
		am.set(AlarmManager.RTC, System.currentTimeMillis() + time, pendingIntent);
	}
	
	public static void sendUpdateBroadcastRepeat(Context ctx, Intent intent, long time) {
		PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 
				0, intent, PendingIntent.FLAG_IMMUTABLE);

		// The first trigger is 10 s (10 * 1000 ms) after now; later triggers repeat every time ms,
		// and RTC_WAKEUP wakes the device for each one.
		long firstime = System.currentTimeMillis();
		firstime += 10 * 1000;

		// 第一次执行在10秒之后，之后每隔time毫秒执行一次
		AlarmManager am = getAlarmManager(ctx);
		am.setRepeating(AlarmManager.RTC_WAKEUP, firstime, 
				time, pendingIntent);
	}
	
	/**
	 * Cancels an alarm set by either method above only if the Intent matches the scheduled one by
	 * action, data, type, class and categories; extras are ignored.
	 */
	public static void cancelUpdateBroadcast(Context ctx, Intent intent) {
		AlarmManager am = getAlarmManager(ctx);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, 
				intent, PendingIntent.FLAG_IMMUTABLE);
		am.cancel(pendingIntent);
	}
	
	/**
	 * 首次录音时，十分钟后推送一次提醒
	 * @param context
	 */
	public static void pushIfFirstRecord(final Context context) {
	
	    			// Returns early, with nothing scheduled and no flag touched, when
	    			// SystemTools.getAppVersion reports below 16.
	    			if (SystemTools.getAppVersion(context) < 16) {
	    				Log.e("dai", "feature not supported for v16 below.");
						return;
					}
	    			
		final SharedPreferences sp = context.getSharedPreferences("callrecorder", Context.MODE_PRIVATE);
		boolean isFristRecord = sp.getBoolean("first_record", true);
		// Defaults to true, so unless this key has been stored as false, the method returns here
		// without scheduling.
		boolean mobel_not_in_list = sp.getBoolean("mobel_not_in_list", true);
		if(mobel_not_in_list){
			Log.e("dai", "current machine is supported by CallRecorder");
			return;//已近被过滤
		}
		if(isFristRecord){
			// new Handler() binds to the calling thread's Looper, so the caller's thread must have
			// one; the reminder then runs on that thread.
			Handler localHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					String context1 = context.getResources().getString(R.string.first_open_push);
					MessageInfo msgInfo = new MessageInfo();
					msgInfo.setContext(context1);
					msgInfo.setIsread(0);
					msgInfo.setOperator("0");
					DBMethodUtil dbMethodUtil = ((RecorderApplication)context.getApplicationContext()).getDBMethodUtil();
					dbMethodUtil.insertMessageInfo(msgInfo);

					Notification n = new Notification(R.drawable.icon, "来自语音实录的提醒", System.currentTimeMillis());
					n.defaults |= 0x10;
					n.setLatestEventInfo(context, "来自语音实录的提醒", context1,
							PendingIntent.getActivity(context, 0, new Intent(context, MessageCenterActivity.class), Intent.FLAG_ACTIVITY_NEW_TASK | PendingIntent.FLAG_IMMUTABLE));

					NotificationManager nm = (NotificationManager)
							context.getSystemService(Context.NOTIFICATION_SERVICE);
					// Fixed notification id: a later notify with 2184 replaces this notification
					// instead of adding a second one.
					nm.notify(2184, n);
					//设置该方法只推一次
					sp.edit().putBoolean("first_record", false).commit();
				}
			};
			int tenMin_inMillis = 10*60*1000;
			// Ten minutes is 600000 ms. "first_record" is cleared only when the message runs. A
			// second call within those ten minutes therefore queues another reminder. If the
			// process ends first, nothing is shown and the flag stays true.
			localHandler.sendEmptyMessageDelayed(0, tenMin_inMillis);	
		}else{
			Log.e("dai", "not the first time to record");
		}
	}
	
	
	/**
	 * 3天没注册的推送提醒
	 */
	public static void pushIf3DaysNoReg(Context context) {
		MessageInfo msgInfo = new MessageInfo();
		String string = "尊敬的用户，感谢您使用语音实录。注册即可免费使用存证录音，重要通话同步存入云保险箱，提升法律效力抵抗纠纷风险，有备无患！如有任何录音问题，请拨打012-34567890联系客服进行远程自动化测试";
		msgInfo.setContext(string);
		msgInfo.setIsread(0);
		msgInfo.setOperator("0");
		DBMethodUtil dbMethodUtil = ((RecorderApplication)context.getApplicationContext()).getDBMethodUtil();
		dbMethodUtil.insertMessageInfo(msgInfo);
		
		// A when of 0 passes the epoch as the notification time, unlike the first-record reminder,
		// which uses the current time. With id 1638, a repeat replaces the earlier notification.
		Notification n = new Notification(R.drawable.icon, "来自语音实录的提醒", 0);
		n.setLatestEventInfo(context, "来自语音实录的提醒", msgInfo.getContext(), 
				PendingIntent.getActivity(context, 0, new Intent(context, MessageCenterActivity.class), Intent.FLAG_ACTIVITY_NEW_TASK | PendingIntent.FLAG_IMMUTABLE));
		NotificationManager nm = (NotificationManager) 
				context.getSystemService(Context.NOTIFICATION_SERVICE );
		nm.notify(1638, n);
	}
	
	
	/**
	 * 首次开启app时，设置3分钟之后的未注册提醒
	 * @param context
	 */
	public static void setAlarmFor3DaysNoRegIfFristLaunch(final Context context) {

		if (SystemTools.getAppVersion(context) < 16) {
			Log.e("dai", "feature not supported for v16 below.");
			return;
		}
	    	
		final SharedPreferences sp = context.getSharedPreferences("callrecorder", Context.MODE_PRIVATE);
		boolean isFristLaunch = sp.getBoolean("first_launch", true);
		if(isFristLaunch){
			// Get the AlarmManager service
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(context, ThreeDaysNoReg.class);
			PendingIntent pint = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
			//3分钟
			am.set(AlarmManager.RTC, 
					System.currentTimeMillis() + 1000 * 60 * 3, pint);
			// Three minutes is 180000 ms. The flag is stored right after scheduling, so only the
			// first call ever sets this alarm; cancelAlarmFor3DaysNoReg does not reset it.
			sp.edit().putBoolean("first_launch", false).commit();
		}else{
			Log.e("dai", "not first launch for this time");
			return;
		}
		
	}
	/**
	 * 取消alarm的定时推送提醒
	 * @param context
	 */
	public static void cancelAlarmFor3DaysNoReg(Context context) {
		// Get the AlarmManager service
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, ThreeDaysNoReg.class);
		// Same component, request code 0 and flags as in setAlarmFor3DaysNoRegIfFristLaunch, so
		// this PendingIntent matches and cancels that alarm.
		PendingIntent pint = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		am.cancel(pint);
	}
}
