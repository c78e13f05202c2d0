package com.meldero.callrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.Launch;
import com.meldero.callrecorder.R;
import com.meldero.callrecorder.module.CGRecordInfo;
import com.meldero.callrecorder.ui.adapter.ItemRecrodInfo;
import com.meldero.data.access.UploadTask;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J27: the player chosen in the player settings is the one a recording is played with.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPlayerTest {

	Application app;
	ItemRecrodInfo record;

	@BeforeClass
	public static void server() throws Exception {
		SettingsTestSupport.startServer();
	}

	@Before
	public void recording() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Launch.insertStorageCard();
		File file = new File(app.getExternalFilesDir(null), "call");
		FileWriter w = new FileWriter(file);
		w.write("audio");
		w.close();
		CGRecordInfo info = new CGRecordInfo();
		info.setSourceId(file.getPath());
		info.setExtension("amr");
		record = new ItemRecrodInfo(info);
	}

	/** Chooses an option on the player settings screen, then plays the recording. */
	Intent playWith(int option) {
		ActivityPlayerSettings_ settings = Robolectric.buildActivity(ActivityPlayerSettings_.class)
				.setup().get();
		settings.findViewById(option).performClick();

		// a number's records, as the sessions open them
		Intent intent = ActivityRecordList_.intent(app).build().putExtra("extra_number", "13800138000")
				.putExtra("extra_source", 1);
		ActivityRecordList_ host = Robolectric.buildActivity(ActivityRecordList_.class, intent)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		host.updateButtonVisibility().playRecord(record);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void theChosenPlayerPlaysTheRecording() {
		Intent started = playWith(R.id.second_option);
		Intent view = started.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		String copy = record.getRecordInfo().getSourceId() + ".amr";
		assertEquals(Uri.fromFile(new File(copy)), view.getData());
		// the copy is queued for the trash
		assertEquals(copy, ((UploadTask) AppDelegate.getInstance().getTaskQueue().listDeleted().get(0)).getFile());

		started = playWith(R.id.first_option);
		assertEquals(ActivityRecordPlayer_.class.getName(), started.getComponent().getClassName());
	}
}
