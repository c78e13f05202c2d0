/*
 * Extends the detection activity with view binding and thread hops. Each setContentView variant
 * binds the layout's views into the parent's fields and wires the skip button. initAndFetch,
 * showRecordingStatus and bindRecordingMonitor hand the parent's work to BackgroundExecutor, while
 * showRecordingResult and onCallStateChanged post it to a handler on the thread that built the
 * activity. Small Runnable classes carry the arguments and call super-forwarding methods, so the
 * parent's code runs without re-entering these overrides.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldero.callrecorder.CGRecordingMonitor;
import com.meldero.callrecorder.CGRecordingMonitor.IRecordingResult;
import com.meldero.callrecorder.R;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityAutomaticDetection_ extends ActivityAutomaticDetection {
	
	
	/**
	 * Created as the activity is constructed, so runnables posted here run on the main thread's
	 * looper.
	 */
	private Handler uiHandler = new Handler();

	/**
	 * Entry point for callers that need an Intent to open this activity.
	 */
	public static ActivityAutomaticDetection_$IntentBuilder_ intent(Context context) {
		return new ActivityAutomaticDetection_$IntentBuilder_(context);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 goes to handlePatternResult with the data, 10086 passes on only the
		// result code, and other codes stop at super.
		switch (requestCode) {
		case 1:
			handlePatternResult(data, resultCode);
			break;
		case 10086:
			finishIfCancelled(resultCode);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		onPreCreate(savedInstanceState);
		super.onCreate(savedInstanceState);
		// Setting the layout also binds every view, through the setContentView override below.
		setContentView(R.layout.activity_automatic_detection);
	}

	private void onPreCreate(Bundle savedInstanceState) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled here only when the value from SdkVersionHelper.getSdkInt() is below 5; the
		// super call still runs afterwards.
		if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4)
				&& (event.getRepeatCount() == 0)) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initAndFetch() {
		// Runs the parent's config and list loading on a background thread, so the blocking server
		// request stays off the UI thread; view changes then go through the parent's handler.
		BackgroundExecutor.execute(new InitCallback(this));
	}

	@Override
	public void showRecordingStatus() {
		BackgroundExecutor.execute(new ShutdownCallback(this));
	}

	@Override
	public void showRecordingResult(
			CGRecordingMonitor paramCGRecordingMonitor,
			IRecordingResult paramResult) {
		// Runs the parent's handling on the uiHandler thread instead of the caller's.
		this.uiHandler.post(new RecordingResultRunnable(
				this, paramCGRecordingMonitor,
				paramResult));
	}

	@Override
	public void onCallStateChanged(SolutionConfig paramConfig, SolutionConfig paramConfig1) {
		this.uiHandler.post(new ConfigResultRunnable(this, paramConfig, paramConfig1));
	}

	@Override
	public void bindRecordingMonitor() {
		BackgroundExecutor.execute(new RefreshCallback(this));
	}

	private void bindDetectionViews() {
		// Every view field the parent reads is assigned here; a layout missing one of these ids
		// leaves that field null.
		managementListView = ((ListView) findViewById(R.id.lvManagementResult));
		statusText = ((TextView) findViewById(R.id.tvStatusText));
		guideContainer = ((LinearLayout) findViewById(R.id.guideContainer));
		actionButton = ((Button) findViewById(R.id.btnAction));
		loadingLayout = ((RelativeLayout) findViewById(R.id.pbLoadingLayout));
		conflictListView = ((ListView) findViewById(R.id.lvConflictResult));
		loadingContainer = ((LinearLayout) findViewById(R.id.pbContainer));
		headerText = ((TextView) findViewById(R.id.tvHeader));
		spinnerImage = ((ImageView) findViewById(R.id.ivPbSpinner));
		footerText = ((TextView) findViewById(R.id.tvFooter));
		resultScroll = ((ScrollView) findViewById(R.id.svResultScroll));
		hintText = ((TextView) findViewById(R.id.tvHint));
		skipButton = ((Button) findViewById(R.id.btnSkip));
		// Looked up again so the listener is attached only when the layout has a skip button.
		View skipview = findViewById(R.id.btnSkip);
		if (skipview != null) {
			skipview.setOnClickListener(new SkipClickListener(this));
		}
		// Called last, after every view field is assigned.
		initCustomButtons();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		bindDetectionViews();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		bindDetectionViews();
	}

	@Override
	public void setContentView(View view,
			ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		bindDetectionViews();
	}

	static class InitCallback implements Runnable {
		private final ActivityAutomaticDetection_ activity;

		InitCallback(ActivityAutomaticDetection_ activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Goes through the forwarder, because calling initAndFetch here would reach the
			// override again and queue another task each time.
			activity.superInitAndFetch();
		}
	}

	static class ShutdownCallback implements Runnable {
		private final ActivityAutomaticDetection_ activity;

		ShutdownCallback(ActivityAutomaticDetection_ activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.superShowRecordingStatus();
		}
	}

	static class RefreshCallback implements Runnable {
		private final ActivityAutomaticDetection_ activity;

		RefreshCallback(ActivityAutomaticDetection_ activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.superBindRecordingMonitor();
		}
	}

	static class RecordingResultRunnable implements Runnable {
		private final ActivityAutomaticDetection_ activity;
		private final CGRecordingMonitor monitor;
		private final IRecordingResult result;

		RecordingResultRunnable(ActivityAutomaticDetection_ activity, CGRecordingMonitor monitor,
				IRecordingResult result) {
			this.activity = activity;
			this.monitor = monitor;
			this.result = result;
		}

		@Override
		public void run() {
			activity.superShowRecordingResult(monitor, result);
		}
	}

	static class ConfigResultRunnable implements Runnable {
		private final ActivityAutomaticDetection_ activity;
		private final SolutionConfig oldConfig;
		private final SolutionConfig newConfig;

		ConfigResultRunnable(ActivityAutomaticDetection_ activity, SolutionConfig oldConfig,
				SolutionConfig newConfig) {
			this.activity = activity;
			this.oldConfig = oldConfig;
			this.newConfig = newConfig;
		}

		@Override
		public void run() {
			activity.superOnCallStateChanged(oldConfig, newConfig);
		}
	}

	static class SkipClickListener implements View.OnClickListener {
		private final ActivityAutomaticDetection_ activity;

		SkipClickListener(ActivityAutomaticDetection_ activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Skip starts the same detection flow as arriving from the guide.
			activity.startFromGuide();
		}
	}

	/**
	 * Forwarders let the nested runnables reach the parent's implementations, which they cannot
	 * call through super themselves.
	 */
	void superInitAndFetch() {
		super.initAndFetch();
	}

	void superShowRecordingStatus() {
		super.showRecordingStatus();
	}

	void superBindRecordingMonitor() {
		super.bindRecordingMonitor();
	}

	void superShowRecordingResult(CGRecordingMonitor monitor, IRecordingResult result) {
		super.showRecordingResult(monitor, result);
	}

	void superOnCallStateChanged(SolutionConfig oldConfig, SolutionConfig newConfig) {
		super.onCallStateChanged(oldConfig, newConfig);
	}
}
