package com.garrezo.callrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;

import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.service.SceneRecorderService;
import com.garrezo.callrecorder.view.TabScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SceneRecordingTest {

	/** The scene screen hosts its two tabs; the local tab's button starts a local scene recording. */
	@Test
	public void recordButtonStartsLocalSceneRecording() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(Arrays.<Class<?>>asList(HomeUpRecording.class, HomeLocalRecording.class),
				TabScreens.start(home.getTabHost(true), 2));
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();

		HomeLocalRecording local = Robolectric.buildActivity(HomeLocalRecording.class).setup().get();
		local.findViewById(R.id.btn_home_recording).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(SceneRecorderService.class.getName(), started.getComponent().getClassName());
		assertEquals(3, started.getIntExtra("type", -1));
		local.findViewById(R.id.btn_home_recording).performClick();
		assertEquals(SceneRecorderService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	/** The service records from the microphone until stopped, then saves the file as a call_recorder row. */
	@Test
	public void serviceSavesTheRecording() throws Exception {
		RecorderApplication app = (RecorderApplication) RuntimeEnvironment.getApplication();
		ServiceController<SceneRecorderService> c = Robolectric.buildService(SceneRecorderService.class,
				new Intent(app, SceneRecorderService.class).putExtra("type", 3)).create().startCommand(0, 1);
		SystemClock.sleep(100);
		c.destroy();
		Cursor cursor = null;
		for (int i = 0; i < 100; i++) {
			cursor = app.getDBMethodUtil().queryCallRecorders();
			if (cursor.getCount() > 0) {
				break;
			}
			cursor.close();
			Thread.sleep(50);
		}
		assertTrue(cursor.moveToFirst());
		assertEquals(3, cursor.getInt(cursor.getColumnIndex("recorder_type")));
		assertTrue(new File(cursor.getString(cursor.getColumnIndex("recorder_path"))).exists());
		cursor.close();
	}
}
