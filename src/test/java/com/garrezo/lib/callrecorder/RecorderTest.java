package com.garrezo.lib.callrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Live recording outside calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecorderTest {

	Application app;
	List<String> events = new ArrayList<String>();

	RecorderListener listener = new RecorderListener() {
		@Override
		public void onRecordStarted(Recorder recorder) {
			events.add("started");
		}

		@Override
		public void onRecordError(Recorder recorder, int code) {
			events.add("error " + code);
		}

		@Override
		public void onRecordStopped(Recorder recorder, long duration) {
			events.add("stopped");
		}
	};

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	@Test
	public void recordsIntoTheRecordingsFolder() {
		Recorder recorder = new Recorder(app, listener);
		recorder.start(MediaRecorder.AudioSource.MIC);
		recorder.stop();

		assertEquals("[started, stopped]", events.toString());
		File file = new File(recorder.getFilePath());
		assertTrue(file.isFile());
		assertEquals(app.getExternalFilesDir(Environment.DIRECTORY_RECORDINGS), file.getParentFile());
	}

	@Test
	public void refusedDuringACall() {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);

		new Recorder(app, listener).start(MediaRecorder.AudioSource.MIC);

		assertEquals("[error -1006]", events.toString());
	}
}
