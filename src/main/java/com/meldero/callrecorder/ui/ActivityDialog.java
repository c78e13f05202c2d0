package com.meldero.callrecorder.ui;

import android.app.Activity;

/**
 * Base of the small screens shown as dialogs (the manifest gives them a dialog theme). The X_
 * subclass calls onDialogViewsInjected once it has bound the layout's views; subclasses set
 * themselves up in setupViews.
 */
public class ActivityDialog extends Activity {

	void onDialogViewsInjected() {
		setupViews();
	}

	protected void setupViews() {
	}
}
