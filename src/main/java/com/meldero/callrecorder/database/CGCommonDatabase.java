package com.meldero.callrecorder.database;

import android.content.Context;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.push.CGPushMsg;

public class CGCommonDatabase {
	public CGCommonDatabase(Context context) {

	}

	public long saveMsg(CGPushMsg msg) {
		return AppDelegate.getInstance().getMessageHelper().insert(msg);
	}
}
