/*
 * Builds an explicit intent for ActivityPages_ from a context; build returns the same Intent
 * instance each time, so changes made to it persist.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.Intent;

public class ActivityPages_$IntentBuilder_ {

	private Context context;
	private final Intent intent;

	public ActivityPages_$IntentBuilder_(Context context) {
		this.context = context;
		intent = new Intent(context, ActivityPages_.class);
	}

	public Intent build() {
		return intent;
	}

}
