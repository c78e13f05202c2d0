package com.meldero.callrecorder.ui;

import android.app.Dialog;
import android.content.Context;

/**
 * The chooser of the record action for the number of the call going on; the controller closes
 * it when the call ends unrecorded or is cancelled.
 */
public class CGRecordActionChooser extends Dialog {
	public CGRecordActionChooser(Context context) {
		super(context);
	}
}
