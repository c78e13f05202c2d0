package com.meldero.callrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.garrezo.lib.account.UserAccount;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.LoggedInTestBase;
import com.meldero.callrecorder.R;
import com.meldero.callrecorder.module.impl.CGPinocchioAMImpl;
import com.meldero.callrecorder.tools.CGUsageInfo;
import com.meldero.callrecorder.tools.CGUsageInfo$ETag;
import com.meldero.callrecorder.tools.CGUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.concurrent.Executor;

/**
 * The usage statistics screen (ActivityUsage_).
 */
@RunWith(RobolectricTestRunner.class)
public class UsageTest extends LoggedInTestBase {

	void call(Application app, String number) {
		for (String state : new String[] { TelephonyManager.EXTRA_STATE_RINGING,
				TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_IDLE }) {
			Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
			intent.putExtra(TelephonyManager.EXTRA_STATE, state);
			intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
			app.sendBroadcast(intent);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	ActivityUsage_ openUsage() {
		// the totals are read in the background: run it at once
		BackgroundExecutor.setExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
		ActivityUsage_ usage = Robolectric.buildActivity(ActivityUsage_.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return usage;
	}

	/** Upload button, then "upload now" in its list. */
	void uploadNow(ActivityUsage_ usage) throws Exception {
		usage.findViewById(R.id.action_start_upload).performClick();
		ListView actions = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		actions.performItemClick(null, 0, 0);
		SettingsTestSupport.waitFor(() -> shadowOf(usage).peekNextStartedActivityForResult() != null
				|| ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void usageCountsTheRecordsMade() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
		call(app, "13800138000");
		call(app, "13900139000");
		call(app, "13900139000");

		ActivityUsage_ usage = openUsage();

		assertEquals(app.getString(R.string.usage_count, 3), usage.usageView.getText().toString());
		assertEquals(app.getString(R.string.usage_unsynced_count, 3), usage.countView.getText().toString());

		// "Usage history" shows today's usage
		usage.findViewById(R.id.action_start_upload).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 1, 1);
		ActivityUsageHistory_ history = Robolectric.buildActivity(ActivityUsageHistory_.class,
				shadowOf(usage).getNextStartedActivity()).setup().get();
		String seconds = CGUtil.formatDuration(new CGUsageInfo(app).getTotalSeconds(CGUsageInfo$ETag.Today)).toString();
		assertEquals(app.getString(R.string.usage_history_today, 3, seconds), history.todayView.getText().toString());
	}

	@Test
	public void aLoginThatReturnsNoDataGoesOnWithTheUpload() throws Exception {
		AppDelegate.getInstance().logout();
		ActivityUsage_ usage = openUsage();
		uploadNow(usage);
		ShadowActivity.IntentForResult login = shadowOf(usage).getNextStartedActivityForResult();
		assertEquals(1, login.requestCode);

		logInAgain();
		shadowOf(usage).receiveResult(login.intent, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();

		// logged in, not VIP: the upload asks for VIP next
		assertEquals(2, shadowOf(usage).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void uploadNowOnMobileDataWarnsAndTheSettingsComeBackToThisScreen() throws Exception {
		server.setVip(MOBILE, System.currentTimeMillis() + 3600000L);
		logInAgain();
		setActiveNetwork(ConnectivityManager.TYPE_MOBILE);
		ActivityUsage_ usage = openUsage();
		uploadNow(usage);

		Dialog warning = ShadowDialog.getLatestDialog();
		assertTrue(SettingsTestSupport.textOf(warning).contains(usage.getString(R.string.usage_warn_message)));
		SettingsTestSupport.buttonOf(warning, usage.getString(R.string.usage_warn_settings)).performClick();
		ShadowActivity.IntentForResult settings = shadowOf(usage).getNextStartedActivityForResult();
		assertEquals(10086, settings.requestCode);
		shadowOf(usage).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);

		assertFalse(usage.isFinishing());
	}

	/** Logs the test's account in again, as the login screen does, to read its VIP state anew. */
	void logInAgain() throws Exception {
		UserAccount account = AppDelegate.getInstance().buildAccount(MOBILE, "secret1", "manual");
		account.setImsi("460001234567890");
		CGPinocchioAMImpl am = AppDelegate.getInstance().getAccountManager();
		am.login(account);
		AppDelegate.getInstance().getPrefs().saveAccountInfo(am.getPncAccountInfo());
	}
}
