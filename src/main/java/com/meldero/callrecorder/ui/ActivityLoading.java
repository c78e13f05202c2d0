/*
 * Launch activity that checks external storage, sets up analytics, may show a splash image, and
 * forwards to the guide, login or main pages before finishing itself. A missing SD card stops the
 * flow with a dialog whose only button closes the screen. The splash appears only when the
 * FIRST_PUBLISH and UMENG_CHANNEL manifest values match. Saved preferences choose the next screen:
 * a first launch opens the guide, a pending IMSI match opens login, and otherwise the pages screen
 * opens with the lock pattern requested.
 */
package com.meldero.callrecorder.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.CGSharedPreferenceImpl;
import com.meldero.callrecorder.exception.SDCardNotFoundException;
import com.meldero.callrecorder.R;
import com.meldero.callrecorder.tools.CGUtil;
import com.garrezo.common.android.util.ManifestMetaReader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.common.Log;

public class ActivityLoading extends Activity {

	/**
	 * Assigned by the subclass before checkStorage runs.
	 */
	ImageView splashView;
	
	private void showStorageErrorDialog() {
		// Only a negative button is set, and it finishes the activity, so the launch flow does not
		// continue after a storage error.
		new CGCustomDialog$Builder(this)
		.setMessage(getResources().getText(R.string.msg_storage_check).toString())
		.setNegativeButton(getResources().getText(2131165740).toString(), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		})
		.create().show();
	}
	
	void checkStorage() {
		try {
			// Only the thrown exception matters here; an unmounted card returns before
			// checkFirstLaunch is reached.
			CGUtil.isSdCardMounted();
		} catch(SDCardNotFoundException e) {
			e.printStackTrace();
			showStorageErrorDialog();
			return;
		}
		checkFirstLaunch();
	}
	
	protected void checkFirstLaunch() {
		setupAnalytics();

		String first = ManifestMetaReader.getMetaValue(this, "FIRST_PUBLISH");
		String current = ManifestMetaReader.getMetaValue(this, "UMENG_CHANNEL");
		// TextUtils.equals treats two nulls as equal, so when both meta values are missing the
		// splash path is taken.
		if(TextUtils.equals(first, current)) {
			splashView.setVisibility(View.VISIBLE);
			splashView.setImageResource(R.drawable.welcome);
			navigateAfterSplash();
		} else {
			splashView.setVisibility(View.GONE);
			navigateToNextScreen();
		}
	}
	
	protected void setupAnalytics() {
        Log.LOG = true;
        MobclickAgent.onError(this);
        MobclickAgent.updateOnlineConfig(this);
        MobclickAgent.setDefaultReportPolicy(this, 1);
	}
	
	protected void navigateAfterSplash() {
		navigateToNextScreen();
	}
	
	protected void navigateToNextScreen() {
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		
		CGSharedPreferenceImpl prefs = AppDelegate.getInstance().getPreferences();
		// First launch is checked before the IMSI state, so the guide opens even when an IMSI
		// match is pending.
		if(prefs.isFirstLaunched()) {
			startActivity(ActivityGuide_.newIntentBuilder(this)
					.getIntent());
		} else {
			if(prefs.isImsiMatchState()) {
				Intent intent = ActivityLogin_.newIntentBuilder(this).getIntent();
				intent.putExtra("extra_forward_mainpage", true);
				startActivity(intent);
			} else {
				// ActivityLogin clears the IMSI match flag after a successful login, so later
				// launches end up in this branch.
				Intent intent = ActivityPages_.createIntentBuilder(this).build();
				intent.putExtra("extra_lock_pattern", true);
				startActivity(intent);
			}
		}
		
		
		// finish is called after startActivity so the loading screen leaves the back stack, and
		// Back from the next screen does not return here.
		finish();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
        // Paired with the calls in onResume so both libraries see each pause and resume of this
        // screen.
        JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}

	
	
}
