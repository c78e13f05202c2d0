/*
 * Bottom bar entry whose click opens the dial pad through AppDelegate.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.garrezo.callrecorder.ui.R;

public class DialPadCaller extends BottomCaller {


	public DialPadCaller(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new DialPadClickListener(this));
		// Resource 0 removes any background.
		setBackgroundResource(0);
		setIconResource(R.drawable.mainscreen_callblacklist_icon);
	}
	

	class DialPadClickListener implements OnClickListener {
		private final DialPadCaller caller;

		public DialPadClickListener(DialPadCaller caller) {
			this.caller = caller;
		}

		@Override
		public void onClick(android.view.View v) {
			// The view's context is cast to Activity, so this view must be created with an
			// Activity context.
			com.meldero.callrecorder.AppDelegate.getInstance().openDialPad((android.app.Activity) caller.getContext());
		}
	}
}
