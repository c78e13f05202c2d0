package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.Intent;

/**
 * Builds an explicit Intent for ActivitySyncRecordList_. build() always returns the same instance.
 */
public class ActivitySyncRecordList_$IntentBuilder_ {
	private Context context;
	private final Intent intent;
	
	/**
	 * 创建一个新的Builder对象来构建一个新的Intent对应特定的activity
	 *   具有起始activity以及相关的Context
	 * @param context
	 */
	public ActivitySyncRecordList_$IntentBuilder_(Context context) {
		this.context = context;
		this.intent = new Intent(context, ActivitySyncRecordList_.class);
	}

	/**
	 * Get the Intent build using the parameters defined in this builder
	 * 
	 * @return The current Intent
	 */
	public Intent build() {
		return this.intent;
	}

}
