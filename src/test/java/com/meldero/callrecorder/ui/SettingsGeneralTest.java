package com.meldero.callrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ToggleButton;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.CGSharedPreferenceImpl;
import com.meldero.callrecorder.Launch;
import com.meldero.callrecorder.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * J26: the general settings keep each switch and act on it: Wi-Fi only keeps uploads off mobile
 * data, the call notification shows the standby notification, auto-record off records no call.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsGeneralTest {

	static final String UPLOAD = "com.meldero.action.START_UPLOADING";

	Application app;

	@BeforeClass
	public static void server() throws Exception {
		SettingsTestSupport.startServer();
	}

	@Before
	public void app() {
		app = RuntimeEnvironment.getApplication();
	}

	/** The settings, as the More menu's "settings" opens them. */
	ActivityFragmentShell_ openSettings() {
		return SettingsTestSupport.openFragment(FragmentSettings_.class);
	}

	/** The next start of the upload service, if any (the older version's services are skipped). */
	Intent nextUploadStart() {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (UPLOAD.equals(intent.getAction()))
				return intent;
		}
		return null;
	}

	/** A mobile data connection comes up; returns the upload service start it caused, if any. */
	Intent mobileDataConnected() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		while (shadowOf(app).getNextStartedService() != null) {
		}
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		return nextUploadStart();
	}

	@Test
	public void wifiOnlyHoldsUploadsOffMobileDataUntilSwitchedOff() {
		ActivityFragmentShell_ host = openSettings();
		ToggleButton wifiOnly = (ToggleButton) host.findViewById(R.id.btn_auto_sync);
		assertTrue(wifiOnly.isChecked());
		assertNull(mobileDataConnected());

		wifiOnly.performClick();
		assertEquals("ckb_upload_under_wifi_only", nextUploadStart().getStringExtra("extra_who"));

		assertEquals("network", mobileDataConnected().getStringExtra("extra_who"));
	}

	@Test
	public void switchesAreKeptForTheNextVisit() {
		ActivityFragmentShell_ host = openSettings();
		host.findViewById(R.id.btn_manual_sync).performClick();
		host.findViewById(R.id.btn_auto_record).performClick();
		host.findViewById(R.id.btn_show_call_notify).performClick();

		CGSharedPreferenceImpl prefs = AppDelegate.getInstance().getPreferences();
		ActivityFragmentShell_ again = openSettings();
		assertTrue(((ToggleButton) again.findViewById(R.id.btn_manual_sync)).isChecked());
		assertTrue(prefs.isSyncEnabled());
		assertFalse(((ToggleButton) again.findViewById(R.id.btn_auto_record)).isChecked());
		assertFalse(prefs.isAutoRecordEnabled());
		assertFalse(((ToggleButton) again.findViewById(R.id.btn_show_call_notify)).isChecked());
		assertFalse(prefs.isCallNotifyEnabled());
	}

	@Test
	public void callNotifySwitchShowsAndHidesTheStandbyNotification() {
		ActivityFragmentShell_ host = openSettings();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		host.findViewById(R.id.btn_show_call_notify).performClick();
		host.findViewById(R.id.btn_show_call_notify).performClick();
		assertNotNull(shadowOf(nm).getNotification(8888));

		host.findViewById(R.id.btn_show_call_notify).performClick();
		assertNull(shadowOf(nm).getNotification(8888));
	}

	@Test
	public void autoRecordOffLeavesCallsUnrecorded() throws Exception {
		Launch.insertStorageCard();
		ActivityFragmentShell_ host = openSettings();
		host.findViewById(R.id.btn_auto_record).performClick();
		SettingsTestSupport.incomingCall("13800138000");
		assertEquals(0, AppDelegate.getInstance().getRecordCounter().countByNumber(1, "13800138000"));

		host.findViewById(R.id.btn_auto_record).performClick();
		SettingsTestSupport.incomingCall("13800138000");
		assertEquals(1, AppDelegate.getInstance().getRecordCounter().countByNumber(1, "13800138000"));
	}
}
