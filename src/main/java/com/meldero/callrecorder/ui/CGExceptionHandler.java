/*
 * Abstract base that only keeps the context it was built with, for subclasses to read.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;

public abstract class CGExceptionHandler {

	private Context context;

	public CGExceptionHandler(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
