package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.Intent;

/**
 * Builds an explicit Intent for ActivityUserGuide_. build() returns the same instance on every
 * call.
 */
public class ActivityUserGuide_$IntentBuilder_ {
	private Context context;
	private final Intent intent;
	
	/**
	 * 创建一个新的Builder对象来构建一个新的Intent对应特定的activity
	 *   具有起始activity以及相关的Context
	 * @param context
	 */
	public ActivityUserGuide_$IntentBuilder_(Context context) {
		this.context = context;
		this.intent = new Intent(context, ActivityUserGuide_.class);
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
