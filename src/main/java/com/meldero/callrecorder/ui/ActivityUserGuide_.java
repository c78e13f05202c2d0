/*
 * Subclass of ActivityUserGuide that prepares its web view and threading. After onCreate sets the
 * layout, each setContentView overload runs appendUidToUrl, which finds the web view, initializes
 * it and calls afterViews. Recording callbacks are posted to a main-thread Handler, while account
 * and purchase updates run on BackgroundExecutor. Request codes 1 and 10086 go to the login and
 * settings result handlers.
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

public final class ActivityUserGuide_ extends ActivityUserGuide {
    /**
     * Created with the activity, so its posts run on the main thread.
     */
    private Handler handler = new Handler();

    public static ActivityUserGuide_$IntentBuilder_ intentBuilder(Context context) {
        return new ActivityUserGuide_$IntentBuilder_(context);
    }

    private void restoreState(Bundle savedInstanceState) {
    }

    /**
     * The web view field must be set before initWebView and afterViews, which run next.
     */
    private void appendUidToUrl() {
    	this.webView = (CGProgressWebView)this.findViewById(2131624001);
		initWebView();
        this.afterViews();
    }

    @Override
	public void onRecordingResult(final CGRecordingMonitor sender, final CGRecordingMonitor.IRecordingResult event) {
		// Posting moves the parent's handling onto the main thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				ActivityUserGuide_.super.onRecordingResult(sender, event);
			}
			
		});
	}

	@Override
	public void onRecordingEvent(final SolutionConfig oldState,
			final SolutionConfig newState) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ActivityUserGuide_.super.onRecordingEvent(oldState, newState);
			}
			
		});
	}

	@Override
	public void onAccountUpdated() {
		// Returns at once while the parent's update runs off the UI thread; onPurchaseUpdated
		// below works the same way.
		BackgroundExecutor.execute(new Runnable() {
            public void run() {
            	ActivityUserGuide_.super.onAccountUpdated();
            }
        });
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch ( requestCode ){
		case 1: 
			// For a login result, the returned data is handled before the result code.
			onLoginActivityResult(data, resultCode);
			onLoginResult(resultCode);
			break;
		case 10086: 
			onAdvancedSettingsResult(resultCode);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		restoreState(savedInstanceState);
		super.onCreate(savedInstanceState);
		setContentView(2130903046);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.onBackPressed();
	    }
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPurchaseUpdated() {
		BackgroundExecutor.execute(new Runnable() {
            public void run() {
            	ActivityUserGuide_.super.onPurchaseUpdated();
            }
        });
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		appendUidToUrl();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		appendUidToUrl();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		appendUidToUrl();
	}
}
