/*
 * Holds one Intent aimed at ActivityFragmentShell_, built in the constructor and returned as the
 * same instance on every getIntent call.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.Intent;

public class ActivityFragmentShell_$IntentBuilder_ {
	private Context context;
	private final Intent intent;

	public ActivityFragmentShell_$IntentBuilder_(Context paramContext) {
		this.context = paramContext;
		this.intent = new Intent(paramContext, ActivityFragmentShell_.class);
	}

	public Intent getIntent() {
		return this.intent;
	}
}
