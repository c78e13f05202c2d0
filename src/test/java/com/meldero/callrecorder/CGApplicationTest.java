package com.meldero.callrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.garrezo.lib.callrecorder.SolutionConfig;
import com.garrezo.lib.store.SolutionStore;
import com.meldero.callrecorder.module.CGRecordInfo;
import com.meldero.callrecorder.service.CGNetworkListener;
import com.meldero.callrecorder.stub.StandInServer;
import com.meldero.callrecorder.tools.CGRecordSolutionCollector;
import com.meldero.data.access.RecordCounter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.util.List;

/**
 * The manifest's Application (CGApplication_) starting up, and a call recorded by the engine
 * ending up in the record table through CGRecorderControllerV2.
 */
@RunWith(RobolectricTestRunner.class)
public class CGApplicationTest {

	private static final StandInServer server = new StandInServer();

	/** The app's servers are the stand-in on loopback. */
	@BeforeClass
	public static void startServer() throws Exception {
		server.start();
		System.setProperty("callrecorder.server", server.getUrl());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	void phoneState(Application app, String state, String number) {
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		intent.putExtra(TelephonyManager.EXTRA_STATE, state);
		intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void applicationStartsItsServicesAlarmAndFolders() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof CGApplication_);
		assertNotNull(AppDelegate.getInstance());

		Intent upload = shadowOf(app).getNextStartedService();
		assertEquals("com.meldero.action.START_UPLOADING", upload.getAction());
		assertEquals("application", upload.getStringExtra("extra_who"));
		assertEquals("com.garrezo.action.START_CLEAN", shadowOf(app).getNextStartedService().getAction());

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(60 * 60 * 1000, alarm.getIntervalMs());
		assertEquals("com.meldero.action.ACTIVATION",
				shadowOf(alarm.operation).getSavedIntent().getAction());

		// the channel fetched in the background is kept
		for (int i = 0; i < 200 && SolutionStore.getChannel(app) == null; i++)
			Thread.sleep(25);
		assertEquals(4, SolutionStore.getChannel(app).getMode());

		// a solution reported for this model is what the next channel request gets
		new CGRecordSolutionCollector(app).collect(new SolutionConfig(3, 1, true, false, 31, 2, 1, 5), true);
		SharedPreferences report = app.getSharedPreferences("solution_collector", Context.MODE_PRIVATE);
		for (int i = 0; i < 200 && report.getBoolean("pending", true); i++)
			Thread.sleep(25);
		SolutionConfig channel = AppDelegate.getInstance().fetchSolutionConfig(app);
		assertEquals(3, channel.getMode());
		assertEquals(1, channel.getChannelId());
		assertEquals(false, channel.isAutoMode());
		assertEquals(5, channel.getBlacklistVersion());
	}

	@Test
	public void recordedCallIsStoredAndListedPerNumber() {
		Application app = RuntimeEnvironment.getApplication();
		// a phone with a storage card that has room
		Launch.insertStorageCard();
		phoneState(app, TelephonyManager.EXTRA_STATE_RINGING, "13800138000");
		phoneState(app, TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		phoneState(app, TelephonyManager.EXTRA_STATE_IDLE, null);

		RecordCounter records = AppDelegate.getInstance().getRecordCounter();
		List list = records.listPage(0, "13800138000", false);
		assertEquals(1, list.size());
		CGRecordInfo record = (CGRecordInfo) list.get(0);
		assertEquals(1, record.getDirection());
		assertEquals("amr", record.getExtension());
		File file = new File(record.getSourceId());
		assertTrue(file.isFile());
		assertEquals("\u0368\ufffd\ufffd\u00bc\ufffd\ufffd", file.getParentFile().getName());
		assertEquals(1, records.countByNumber(1, "13800138000"));
		assertEquals(1, records.listNumberSummaries(null, 0).size());
		assertNotNull(AppDelegate.getInstance().getUploadStore().findByRecordId(record.getLocalId()));
	}

	@Test
	public void unansweredCallLeavesTheNetworkListenerOn() {
		Application app = RuntimeEnvironment.getApplication();
		Launch.insertStorageCard();
		phoneState(app, TelephonyManager.EXTRA_STATE_RINGING, "13800138000");
		phoneState(app, TelephonyManager.EXTRA_STATE_IDLE, null);

		// switched off while the call rang, it is back on once the call has ended unrecorded
		assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
				.getComponentEnabledSetting(new ComponentName(app, CGNetworkListener.class)));
	}
}
