package com.meldero.callrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.meldero.callrecorder.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.concurrent.Executor;

/**
 * The usage statistics screen (ActivityUsage_).
 */
@RunWith(RobolectricTestRunner.class)
public class UsageTest {

	@BeforeClass
	public static void pointServersAtLoopback() {
		System.setProperty("callrecorder.server", "http://127.0.0.1:1");
	}

	@AfterClass
	public static void clearServers() {
		System.clearProperty("callrecorder.server");
	}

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

	@Test
	public void usageCountsTheRecordsMade() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
		call(app, "13800138000");
		call(app, "13900139000");
		// the totals are read in the background: run it at once
		BackgroundExecutor.setExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});

		ActivityUsage_ usage = Robolectric.buildActivity(ActivityUsage_.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(app.getString(R.string.usage_count, 2), usage.usageView.getText().toString());
	}
}
