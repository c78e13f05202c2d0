package com.meldero.callrecorder.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.R;

/**
 * The "record now" bar under the live records: a tap opens the live recording screen.
 */
public class LiveRecordCaller extends BottomCaller {

	public LiveRecordCaller(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new LiveRecordClickListener(this));
	}

	static class LiveRecordClickListener implements View.OnClickListener {
		private final LiveRecordCaller caller;

		LiveRecordClickListener(LiveRecordCaller caller) {
			this.caller = caller;
		}

		@Override
		public void onClick(View v) {
			Activity activity = (Activity) caller.getContext();
			AppDelegate.getInstance().showFragment(activity, FragmentLiveRecording_.class,
					activity.getString(R.string.title_live_recording));
		}
	}
}
