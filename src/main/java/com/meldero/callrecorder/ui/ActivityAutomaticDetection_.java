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
import com.meldero.callrecorder.CGRecordingMonitor$IRecordingResult;
import com.meldero.callrecorder.R;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

/**
 * Subclass that binds the views after setContentView and sends the work to background or UI
 * threads.
 */
public final class ActivityAutomaticDetection_ extends ActivityAutomaticDetection {
	
	
	private Handler uiHandler = new Handler();

	public static ActivityAutomaticDetection_$IntentBuilder_ intent(Context context) {
		return new ActivityAutomaticDetection_$IntentBuilder_(context);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			onResultWithData(data, resultCode);
			break;
		// Results with request code 1 carry data; results with 10086 only pass the result code on.
		case 10086:
			onResultCode(resultCode);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		onPreCreate(savedInstanceState);
		super.onCreate(savedInstanceState);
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
		BackgroundExecutor.execute(new InitCallback(this));
	}

	@Override
	public void loadRecordingStatus() {
		BackgroundExecutor.execute(new ShutdownCallback(this));
	}

	@Override
	public void onRecordingResult(
			CGRecordingMonitor paramCGRecordingMonitor,
			CGRecordingMonitor$IRecordingResult paramResult) {
		// Monitor and config callbacks are posted to the main thread before they touch views.
		this.uiHandler.post(new RecordingResultRunnable(
				this, paramCGRecordingMonitor,
				paramResult));
	}

	@Override
	public void onConfigResult(SolutionConfig paramConfig, SolutionConfig paramConfig1) {
		this.uiHandler.post(new ConfigResultRunnable(this, paramConfig, paramConfig1));
	}

	@Override
	public void refreshInBackground() {
		BackgroundExecutor.execute(new RefreshCallback(this));
	}

	private void bindViews() {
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
		// The skip button may be absent from a layout, so its listener is only attached if the
		// view exists.
		View skipview = findViewById(R.id.btnSkip);
		if (skipview != null) {
			skipview.setOnClickListener(new SkipClickListener(this));
		}
		afterViews();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		bindViews();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		bindViews();
	}

	@Override
	public void setContentView(View view,
			ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		bindViews();
	}
}
