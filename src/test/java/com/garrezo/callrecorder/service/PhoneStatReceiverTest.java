package com.garrezo.callrecorder.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.garrezo.callrecorder.application.Constants;
import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.contacts.service.InsertStrangerNumToContactsReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneStatReceiverTest {

	private final RecorderApplication app = (RecorderApplication) RuntimeEnvironment.getApplication();

	private void callState(int state, String number) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
		new PhoneStatReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
	}

	/**
	 * The application switches the older phone receivers on (assets/extra.txt); until a recording
	 * choice is made in the older settings an answered call is not recorded (the main engine does).
	 */
	@Test
	public void recordsOnlyWhenTheOlderSettingsSaySo() {
		PackageManager pm = app.getPackageManager();
		for (Class<?> c : new Class<?>[] { PhoneStatReceiver.class, InsertStrangerNumToContactsReceiver.class }) {
			assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					pm.getComponentEnabledSetting(new ComponentName(app, c)));
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Constants.IS_LOCAL_RECORDING = Constants.IS_UP_RECORDING = false;
		app.getSharedPreferences("callrecorder", Context.MODE_PRIVATE).edit()
				.putBoolean("is_delay_or_not", false).commit();
		ShadowApplication shadowApp = shadowOf(app);
		shadowApp.clearStartedServices(); // the application's own start

		callState(TelephonyManager.CALL_STATE_RINGING, "10086");
		callState(TelephonyManager.CALL_STATE_OFFHOOK, "10086");
		callState(TelephonyManager.CALL_STATE_IDLE, "10086");
		assertNull(shadowApp.getNextStartedService());

		app.getSharedPreferences("callrecorder", Context.MODE_PRIVATE).edit()
				.putString(Constants.SET_UP, Constants.RECORD_SELECT_AUTO_LOCAL).commit();
		callState(TelephonyManager.CALL_STATE_RINGING, "10086");
		callState(TelephonyManager.CALL_STATE_OFFHOOK, "10086");
		Intent start = shadowApp.getNextStartedService();
		assertEquals(CallRecorderService.class.getName(), start.getComponent().getClassName());
		assertEquals(CallRecorderService.ACTION_START_RECORD, start.getAction());
		assertEquals("10086", start.getStringExtra("phoneNum"));
		assertEquals(PhoneStatReceiver.RECORD_LO, start.getIntExtra("type", -1));
		callState(TelephonyManager.CALL_STATE_IDLE, "10086");
		Intent stop = null;
		for (Intent i; (i = shadowApp.getNextStartedService()) != null;) {
			stop = i;
		}
		assertEquals(CallRecorderService.ACTION_STOP_RECORD, stop.getAction());
	}

	/**
	 * The recording choice of one call ends with it: after a recorded call, an incoming call in
	 * manual mode that is answered with no choice made is not recorded.
	 */
	@Test
	public void aManualCallAnsweredWithNoChoiceIsNotRecordedAfterARecordedCall() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Constants.IS_LOCAL_RECORDING = Constants.IS_UP_RECORDING = false;
		app.getSharedPreferences("callrecorder", Context.MODE_PRIVATE).edit().putBoolean("is_delay_or_not", false)
				.putString(Constants.SET_UP, Constants.RECORD_SELECT_AUTO_LOCAL).commit();
		ShadowApplication shadowApp = shadowOf(app);
		shadowApp.clearStartedServices();
		callState(TelephonyManager.CALL_STATE_RINGING, "10086");
		callState(TelephonyManager.CALL_STATE_OFFHOOK, "10086");
		assertEquals(CallRecorderService.ACTION_START_RECORD, shadowApp.getNextStartedService().getAction());
		callState(TelephonyManager.CALL_STATE_IDLE, "10086");

		app.getSharedPreferences("callrecorder", Context.MODE_PRIVATE).edit()
				.putString(Constants.SET_UP, Constants.RECORD_SELECT_MANUAL).commit();
		shadowApp.clearStartedServices();
		callState(TelephonyManager.CALL_STATE_RINGING, "10010");
		callState(TelephonyManager.CALL_STATE_OFFHOOK, "10010");
		assertNull(shadowApp.getNextStartedService());
		callState(TelephonyManager.CALL_STATE_IDLE, "10010");
	}

	/**
	 * A failed recorder start (STATU_CUE 3) comes back through StatuCueReceiver to PhoneStatReceiver,
	 * which shows the recording-failed window.
	 */
	@Test
	public void recorderFailureReachesThePhoneReceiver() {
		PhoneStatReceiver.popViewRecording = null;
		app.sendBroadcast(new Intent("com.garrezo.action.STATU_CUE").putExtra("stat", 3));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(PhoneStatReceiver.popViewRecording);
		PhoneStatReceiver.closePopViewRecording(app);
	}
}
