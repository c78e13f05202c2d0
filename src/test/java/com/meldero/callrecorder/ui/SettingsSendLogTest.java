package com.meldero.callrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.meldero.callrecorder.Launch;
import com.meldero.callrecorder.R;
import com.meldero.callrecorder.service.CGService;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J28: each send button opens its log or database file in another app; a missing file
 * gives a hint instead.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsSendLogTest {

	Application app;
	ActivityShell_ host;

	@BeforeClass
	public static void server() throws Exception {
		SettingsTestSupport.startServer();
	}

	@Before
	public void open() {
		app = RuntimeEnvironment.getApplication();
		Launch.insertStorageCard();
		// as the about screen's feedback opens it
		host = Robolectric.buildActivity(ActivityShell_.class, new Intent("com.meldero.action.SEND_LOG"))
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static File file(String path) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), path);
		f.getParentFile().mkdirs();
		FileWriter w = new FileWriter(f);
		w.write("content");
		w.close();
		return f;
	}

	/** The file the last started activity was asked to open. */
	Uri sent() {
		Intent chooser = shadowOf(app).getNextStartedActivity();
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		return view.getData();
	}

	@Test
	public void eachButtonSendsItsFile() throws Exception {
		String log = "/\u01a5\u0175\ufffd\ufffd/Log/";
		// the upload service writes upload.log
		Robolectric.buildService(CGService.class, new Intent(CGService.ACTION_START_UPLOADING))
				.startCommand(0, 1);
		File upload = new File(Environment.getExternalStorageDirectory(), log + "upload.log");
		File record = file(log + "record.log");
		File db = file("/.IListen/.Backup/.cungov2.db");

		host.findViewById(R.id.send_upload_log).performClick();
		assertEquals(Uri.fromFile(upload), sent());
		host.findViewById(R.id.send_record_log).performClick();
		assertEquals(Uri.fromFile(record), sent());
		host.findViewById(R.id.send_database).performClick();
		assertEquals(Uri.fromFile(db), sent());
	}

	@Test
	public void missingFileGivesTheHint() {
		host.findViewById(R.id.send_database).performClick();

		assertEquals(app.getString(R.string.msg_log_not_found), ShadowToast.getTextOfLatestToast());
	}
}
