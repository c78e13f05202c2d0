package com.meldero.callrecorder.ui;

import static com.meldero.callrecorder.ui.SettingsTestSupport.buttonOf;
import static com.meldero.callrecorder.ui.SettingsTestSupport.textOf;
import static com.meldero.callrecorder.ui.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.CallLog;
import android.provider.Settings;

import com.meldero.callrecorder.CGApplication;
import com.meldero.callrecorder.CGRecordingMonitor;
import com.meldero.callrecorder.CGRecordingMonitor.EResult;
import com.meldero.callrecorder.Launch;
import com.meldero.callrecorder.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * J2: the recording monitor keeps the last call's result, and the next screen that opens shows a
 * failure in a dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsMonitorTest {

	CGApplication app;
	CGRecordingMonitor monitor;

	@BeforeClass
	public static void server() throws Exception {
		SettingsTestSupport.startServer();
	}

	@Before
	public void callLog() {
		app = (CGApplication) RuntimeEnvironment.getApplication();
		Launch.insertStorageCard();
		SettingsTestSupport.CallLogProvider.rows.clear();
		SettingsTestSupport.CallLogProvider.rows.add(new Object[] { 1L, "13800138000", 1000L, 30L });
		Robolectric.setupContentProvider(SettingsTestSupport.CallLogProvider.class, CallLog.AUTHORITY);
		monitor = app.getRecordingMonitor();
	}

	Dialog openNextScreen() throws Exception {
		Robolectric.buildActivity(ActivityListManage_.class).setup();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void failedRecordingShowsTheDialogOnTheNextScreen() throws Exception {
		monitor.onFailed(null, -1005);

		Dialog dialog = openNextScreen();
		assertTrue(textOf(dialog), textOf(dialog).contains("CreateFileFailed"));

		buttonOf(dialog, app.getString(R.string.btn_error_ok)).performClick();
		assertEquals(EResult.Cleared, monitor.getPendingResult().getResult());
	}

	/** A screen closed after a newer one opened leaves the results coming to the newer one. */
	@Test
	public void aResultReachesTheOpenScreenAfterAnOlderOneCloses() throws Exception {
		monitor.onFailed(null, -1007); // a result each screen shows as it binds
		ActivityController<ActivityListManage_> older = Robolectric.buildActivity(ActivityListManage_.class).setup();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog shown = ShadowDialog.getLatestDialog();
		older.pause();
		Robolectric.buildActivity(ActivityListManage_.class).setup();
		waitFor(() -> ShadowDialog.getLatestDialog() != shown); // the newer screen has bound
		older.stop().destroy();

		monitor.onFailed(null, -1005);
		waitFor(() -> textOf(ShadowDialog.getLatestDialog()).contains("CreateFileFailed"));
	}

	@Test
	public void noSpaceConfirmOpensTheStorageSettings() throws Exception {
		monitor.postResult(EResult.NoSpace);

		Dialog dialog = openNextScreen();
		assertTrue(textOf(dialog), textOf(dialog).contains("NoSpace"));

		buttonOf(dialog, app.getString(R.string.btn_error_ok)).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(Settings.ACTION_MEMORY_CARD_SETTINGS, next.getAction());
	}
}
