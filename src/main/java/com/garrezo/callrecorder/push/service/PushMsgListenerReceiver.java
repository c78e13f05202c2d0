/*
 * Schedules, on any broadcast it receives, a repeating alarm that sends the push action to
 * PushMsgReceiver every five hours, then logs that it did so.
 */
package com.garrezo.callrecorder.push.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garrezo.callrecorder.util.AlarmManagerUtil;

//监听类
public class PushMsgListenerReceiver extends BroadcastReceiver {
    private static String TAG = "PushMsgListenerReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
    	Intent mIntent = new Intent(context,PushMsgReceiver.class);    	
		// This action must equal the string PushMsgReceiver.onReceive compares against, or the
		// alarm's broadcasts do nothing there.
		mIntent.setAction("com.meldero.push.action");
		//每 5 小时重复发送推送广播
		AlarmManagerUtil.sendUpdateBroadcastRepeat(context, mIntent, 5 * 60 * 60 * 1000L);	
		Log.i(TAG, "推送广播发了 ..........................");
        
    }
   
}
