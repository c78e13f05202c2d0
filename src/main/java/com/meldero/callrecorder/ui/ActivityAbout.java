package com.meldero.callrecorder.ui;

import android.content.Intent;
import android.view.View;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.CGRecordingMonitor;
import com.meldero.callrecorder.CGRecordingMonitor.IRecordingResult;
import com.meldero.callrecorder.R;
import com.meldero.callrecorder.tools.CGUtil;
import com.garrezo.lib.callrecorder.SolutionConfig;

/**
 * The about hub (action com.meldero.action.VIEW_ABOUT): the app's version in the title, and
 * buttons to the record, recording and privilege settings, feedback and rating.
 */
public class ActivityAbout extends ActivityBase {

	CGVipFunctionItem vipFunctionItem;

	void onViewsInjected() {
		initCustomButtons();
		loadData();
	}

	/** Reads the version (background thread in ActivityAbout_) and shows it in the title. */
	void loadData() {
		final String title = getString(R.string.title_about_version, CGUtil.getVersionName(this));
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setTitleText(title);
			}
		});
	}

	void reloadData() {
		loadData();
	}

	void onRecordingResult(CGRecordingMonitor monitor, IRecordingResult result) {
		showRecordingResult(monitor, result);
	}

	void onRecordEvent(SolutionConfig oldRecord, SolutionConfig newRecord) {
		onCallStateChanged(oldRecord, newRecord);
	}

	void openSettings() {
		AppDelegate.getInstance().openFragment(this, FragmentSettings_.class, getString(R.string.action_settings));
	}

	static class AboutClearRecordsClickListener implements View.OnClickListener {
		private final ActivityAbout activity;

		AboutClearRecordsClickListener(ActivityAbout activity) {
			this.activity = activity;
		}

		/** Deleting and auto clean are in the general settings. */
		@Override
		public void onClick(View v) {
			activity.openSettings();
		}
	}

	static class AboutRecordingCacheClickListener implements View.OnClickListener {
		private final ActivityAbout activity;

		AboutRecordingCacheClickListener(ActivityAbout activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.openSettings();
		}
	}

	static class AboutRecordingModeClickListener implements View.OnClickListener {
		private final ActivityAbout activity;

		AboutRecordingModeClickListener(ActivityAbout activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, ActivityRecordModeSelect_.class));
		}
	}

	static class AboutRecordingSourceClickListener implements View.OnClickListener {
		private final ActivityAbout activity;

		AboutRecordingSourceClickListener(ActivityAbout activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, ActivityRecordingSetting_.class));
		}
	}

	static class AboutVipPrivilegeClickListener implements View.OnClickListener {
		private final ActivityAbout activity;

		AboutVipPrivilegeClickListener(ActivityAbout activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, ActivityPrivileageDesc_.class));
		}
	}

	static class AboutFeedbackClickListener implements View.OnClickListener {
		private final ActivityAbout activity;

		AboutFeedbackClickListener(ActivityAbout activity) {
			this.activity = activity;
		}

		/** Feedback goes with the logs (FragmentSendLog_). */
		@Override
		public void onClick(View v) {
			AppDelegate.getInstance().startAction(activity, "com.meldero.action.SEND_LOG");
		}
	}

	static class AboutRateAppClickListener implements View.OnClickListener {
		private final ActivityAbout activity;

		AboutRateAppClickListener(ActivityAbout activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			CGUtil.openAppMarket(activity, activity.getPackageName(), activity.getString(R.string.title_rate));
		}
	}

	static class AboutLoadDataRunnable implements Runnable {
		private final ActivityAbout_ activity;

		AboutLoadDataRunnable(ActivityAbout_ activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			ActivityAbout_.callSuperLoadData(activity);
		}
	}

	static class AboutReloadDataRunnable implements Runnable {
		private final ActivityAbout_ activity;

		AboutReloadDataRunnable(ActivityAbout_ activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			ActivityAbout_.callSuperReloadData(activity);
		}
	}

	static class AboutRecordingResultRunnable implements Runnable {
		private final ActivityAbout_ activity;
		private final CGRecordingMonitor monitor;
		private final IRecordingResult result;

		AboutRecordingResultRunnable(ActivityAbout_ activity, CGRecordingMonitor monitor, IRecordingResult result) {
			this.activity = activity;
			this.monitor = monitor;
			this.result = result;
		}

		@Override
		public void run() {
			ActivityAbout_.callSuperOnRecordingResult(activity, monitor, result);
		}
	}

	static class AboutRecordEventRunnable implements Runnable {
		private final ActivityAbout_ activity;
		private final SolutionConfig oldRecord;
		private final SolutionConfig newRecord;

		AboutRecordEventRunnable(ActivityAbout_ activity, SolutionConfig oldRecord, SolutionConfig newRecord) {
			this.activity = activity;
			this.oldRecord = oldRecord;
			this.newRecord = newRecord;
		}

		@Override
		public void run() {
			ActivityAbout_.callSuperOnRecordEvent(activity, oldRecord, newRecord);
		}
	}
}
