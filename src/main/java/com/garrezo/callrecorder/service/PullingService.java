/*
 * Service that starts ShareManager's periodic pulling of review results when started and stops it
 * when destroyed, taking the interval from Umeng online config.
 */
package com.garrezo.callrecorder.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.garrezo.callrecorder.share.ShareManager;
import com.umeng.analytics.MobclickAgent;

public class PullingService extends Service {

	public static final int PULL_REVIEW_RESULTS = 1;
	public static final String EXTRA_PULLING_CATEGORY = "extra_pulling_category";

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start command applies the config again and calls startPulling again.
		pullingReviewResults();
		return super.onStartCommand(intent, flags, startId);
	}

	private void pullingReviewResults() {
		ShareManager smgr = ShareManager.getInstance(this);

		ShareManager.Config config = new ShareManager.Config();

		String val = MobclickAgent.getConfigParams(this, "pulling_interval");
		// Empty or missing config falls back to 3600 * 1000 ms, one hour; a non-numeric value
		// makes parseInt throw NumberFormatException.
		if (TextUtils.isEmpty(val)) {
			config.pullingInterval = 3600 * 1000;
		} else {
			config.pullingInterval = Integer.parseInt(val);
		}

		smgr.setConfig(config);
		smgr.startPulling();
	}

	@Override
	public void onDestroy() {
		ShareManager smgr = ShareManager.getInstance(this);
		smgr.stopPulling();
		super.onDestroy();
	}
}
