/*
 * Subclass of ActivitySyncRecordList that sets its layout and threading. onCreate runs the
 * parent's onCreate and then sets the layout, and each setContentView overload calls
 * initCustomButtons once the views exist. Recording callbacks are posted to a main-thread Handler,
 * and binding and status refresh go to BackgroundExecutor. Request codes 1 and 10086 go to the
 * parent's pattern and cancel handlers.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldero.callrecorder.CGRecordingMonitor;
import com.meldero.callrecorder.CGRecordingMonitor.IRecordingResult;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivitySyncRecordList_ extends ActivitySyncRecordList {
    /**
     * Created with the activity, so its posts run on the main thread.
     */
    private Handler handler = new Handler();

    public static ActivitySyncRecordList_$IntentBuilder_ intentBuilder(Context context) {
        return new ActivitySyncRecordList_$IntentBuilder_(context);
    }

    /**
     * Nothing is restored from the bundle; the record list is fetched again for the intent's
     * number.
     */
    private void restoreState(Bundle savedInstanceState) {
    }

    private void injectViews() {
        initCustomButtons();
    }
    @Override
	public void showRecordingResult(final CGRecordingMonitor sender, final CGRecordingMonitor.IRecordingResult event) {
		// Posting keeps the parent's view work on the main thread, whatever thread the monitor
		// calls from.
		handler.post(new Runnable() {
			@Override
			public void run() {
				ActivitySyncRecordList_.super.showRecordingResult(sender, event);
			}
			
		});
	}

	@Override
	public void onCallStateChanged(final SolutionConfig oldState,
			final SolutionConfig newState) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ActivitySyncRecordList_.super.onCallStateChanged(oldState, newState);
			}
			
		});
	}

	@Override
	public void bindRecordingMonitor() {
		// Returns at once while the parent's binding runs off the UI thread.
		BackgroundExecutor.execute(new Runnable() {
            public void run() {
            	ActivitySyncRecordList_.super.bindRecordingMonitor();
            }
        });
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch ( requestCode ){
		case 1: 
			handlePatternResult(data, resultCode);
			break;
		case 10086: 
			finishIfCancelled(resultCode);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		restoreState(savedInstanceState);
		super.onCreate(savedInstanceState);
		setContentView(2130903074);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Applies only before API level 5, where onBackPressed is not dispatched by the framework;
		// the key event still reaches the parent.
		if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.onBackPressed();
	    }
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void showRecordingStatus() {
		BackgroundExecutor.execute(new Runnable() {
            public void run() {
            	ActivitySyncRecordList_.super.showRecordingStatus();
            }
        });
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every overload ends with initCustomButtons, so the buttons are set up however the
		// content view is given.
		injectViews();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		injectViews();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		injectViews();
	}
}
