package com.meldero.callrecorder.ui;

import android.widget.TextView;

import com.meldero.callrecorder.CGRecordingMonitor;
import com.meldero.callrecorder.CGRecordingMonitor.IRecordingResult;
import com.meldero.callrecorder.R;
import com.garrezo.lib.callrecorder.SolutionConfig;

/**
 * The phones the recorder is known to work on, as one text.
 */
public class ActivityRecommendDevices extends ActivityBase {

	TextView deviceList;

	void onDataLoaded() {
	}

	void onProfileChanged() {
	}

	void onRecordingResult(CGRecordingMonitor monitor, IRecordingResult result) {
		showRecordingResult(monitor, result);
	}

	void onRecordingEvent(SolutionConfig oldStatus, SolutionConfig newStatus) {
		onCallStateChanged(oldStatus, newStatus);
	}

	@Override
	void onCustomizeButtons() {
		super.onCustomizeButtons();
		setTitleRes(R.string.title_recommend_devices);
		deviceList.setText(R.string.recommend_devices);
	}

	static class RecommendDevicesDataLoadedTask implements Runnable {
		private final ActivityRecommendDevices_ activity;

		RecommendDevicesDataLoadedTask(ActivityRecommendDevices_ activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			ActivityRecommendDevices_.invokeSuperOnDataLoaded(activity);
		}
	}

	static class RecommendDevicesProfileChangedTask implements Runnable {
		private final ActivityRecommendDevices_ activity;

		RecommendDevicesProfileChangedTask(ActivityRecommendDevices_ activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			ActivityRecommendDevices_.invokeSuperOnProfileChanged(activity);
		}
	}

	static class RecommendDevicesRecordingResultRunnable implements Runnable {
		private final ActivityRecommendDevices_ activity;
		private final CGRecordingMonitor monitor;
		private final IRecordingResult result;

		RecommendDevicesRecordingResultRunnable(ActivityRecommendDevices_ activity, CGRecordingMonitor monitor,
				IRecordingResult result) {
			this.activity = activity;
			this.monitor = monitor;
			this.result = result;
		}

		@Override
		public void run() {
			ActivityRecommendDevices_.invokeSuperOnRecordingResult(activity, monitor, result);
		}
	}

	static class RecommendDevicesRecordingEventRunnable implements Runnable {
		private final ActivityRecommendDevices_ activity;
		private final SolutionConfig oldStatus;
		private final SolutionConfig newStatus;

		RecommendDevicesRecordingEventRunnable(ActivityRecommendDevices_ activity, SolutionConfig oldStatus,
				SolutionConfig newStatus) {
			this.activity = activity;
			this.oldStatus = oldStatus;
			this.newStatus = newStatus;
		}

		@Override
		public void run() {
			ActivityRecommendDevices_.invokeSuperOnRecordingEvent(activity, oldStatus, newStatus);
		}
	}
}
