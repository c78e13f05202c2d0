/*
 * Subclass of ActivityFunctionIntroduction that sets its layout in onCreate and, whenever content
 * is set, binds the list view before calling initCustomButtons. It routes results for request
 * codes 1 and 10086 and maps the back key on old SDK levels. It runs bindRecordingMonitor and
 * showRecordingStatus on BackgroundExecutor and posts onCallStateChanged and showRecordingResult
 * to the main-thread handler.
 */
package com.meldero.callrecorder.ui;

import com.meldero.callrecorder.R;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meldero.callrecorder.CGRecordingMonitor;
import com.meldero.callrecorder.CGRecordingMonitor.IRecordingResult;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityFunctionIntroduction_ extends ActivityFunctionIntroduction {
	/**
	 * Bound to the Looper of the thread constructing the activity, so posted runnables run on the
	 * main thread.
	 */
	private Handler handler = new Handler();

	@Override
	public void bindRecordingMonitor() {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				ActivityFunctionIntroduction_.super.bindRecordingMonitor();
			}
		});
	}

	/**
	 * list is assigned before initCustomButtons runs, so code reached from there can use it.
	 */
	private void bindViews() {
		list = (ListView) findViewById(R.id.list);
		initCustomButtons();
	}

	@Override
	public void onActivityResult(int i, int i2, Intent intent) {
		super.onActivityResult(i, i2, intent);
		// Code 1 goes to handlePatternResult and 10086 to finishIfCancelled with the result code;
		// others get only the parent call.
		switch (i) {
			case 1:
				handlePatternResult(intent, i2);
				return;
			case 10086:
				finishIfCancelled(i2);
				return;
			default:
				return;
		}
	}

	@Override
	public void onCallStateChanged(final SolutionConfig paramCallRecord1, final SolutionConfig paramCallRecord2) {
		this.handler.post(new Runnable() {
			@Override
			public void run() {
				ActivityFunctionIntroduction_.super.onCallStateChanged(paramCallRecord1, paramCallRecord2);
			}
		});
	}

	@Override
	public void onCreate(Bundle bundle) {
		// injectExtras does nothing, and the layout is set after super.onCreate, which triggers
		// bindViews.
		injectExtras(bundle);
		super.onCreate(bundle);
		setContentView(2130903054);
	}

	@Override
	public boolean onKeyDown(int i, KeyEvent keyEvent) {
		// Key code 4 is KeyEvent.KEYCODE_BACK; below SDK level 5 the first press, not repeats, is
		// routed to onBackPressed.
		if (SdkVersionHelper.getSdkInt() < 5) {
			if (i == 4 && keyEvent.getRepeatCount() == 0) {
				onBackPressed();
			}
		}
		return super.onKeyDown(i, keyEvent);
	}

	@Override
	public void setContentView(int i) {
		super.setContentView(i);
		bindViews();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		bindViews();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
		super.setContentView(view, layoutParams);
		bindViews();
	}

	private void injectExtras(Bundle bundle) {
	}

	@Override
	public void showRecordingStatus() {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				ActivityFunctionIntroduction_.super.showRecordingStatus();
			}
		});
	}

	@Override
	public void showRecordingResult(final CGRecordingMonitor paramCGRecordingMonitor,
		final CGRecordingMonitor.IRecordingResult paramIRecordingResult) {
		this.handler.post(new Runnable() {
			@Override
			public void run() {
				ActivityFunctionIntroduction_.super.showRecordingResult(paramCGRecordingMonitor, paramIRecordingResult);
			}
		});
	}

}
