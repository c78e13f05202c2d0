package com.meldero.callrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.meldero.callrecorder.Launch;
import com.meldero.callrecorder.R;
import com.meldero.callrecorder.module.CGRecordInfo;
import com.meldero.callrecorder.ui.adapter.ItemRecrodInfo;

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

		Intent intent = new Intent(app, SettingsFragmentHost.class)
				.putExtra("extra_fragment_class", FragmentRecordList_.class.getName());
		SettingsFragmentHost host = Robolectric.buildActivity(SettingsFragmentHost.class, intent)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		((FragmentRecordList) host.fragment).playRecord(record);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void theChosenPlayerPlaysTheRecording() {
		Intent started = playWith(R.id.second_option);
		Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());

		started = playWith(R.id.first_option);
		assertEquals(ActivityRecordPlayer_.class.getName(), started.getComponent().getClassName());
	}
}
