package com.garrezo.callrecorder.service;

import static com.garrezo.callrecorder.ui.OldScreens.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;

import com.garrezo.callrecorder.application.Constants;
import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.ui.LoginActivity;
import com.garrezo.callrecorder.vo.BaseRecorder;
import com.meldero.callrecorder.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CallRecorderServiceTest {

	private final RecorderApplication app = (RecorderApplication) RuntimeEnvironment.getApplication();
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer();
		server.start();
		System.setProperty("callrecorder.server", server.getUrl());
	}

	@After
	public void tearDown() {
		System.setProperty("callrecorder.server", "http://127.0.0.1:1");
		server.stop();
	}

	/** An evidence call recording is saved as a call_recorder row and uploaded; the row keeps the server's fid. */
	@Test
	public void evidenceRecordingIsSavedAndUploaded() throws Exception {
		server.oldApi.addAccount("13800000006", "abc123", "460001234567896");
		login(new Intent(app, LoginActivity.class).putExtra("login_user_phone", "13800000006"), "abc123");

		ServiceController<CallRecorderService> c = Robolectric.buildService(CallRecorderService.class,
				new Intent(CallRecorderService.ACTION_START_RECORD).putExtra("phoneNum", "10086").putExtra("type", 0)
						.putExtra("RecordModel", Constants.RECORD_PASS_API)
						.putExtra("audioSource", Constants.RECORD_PASS_API_MIC))
				.create().startCommand(0, 1);
		SystemClock.sleep(100);
		c.withIntent(new Intent(CallRecorderService.ACTION_STOP_RECORD)).startCommand(0, 2);
		BaseRecorder saved = null;
		for (int i = 0; i < 400 && (saved == null || saved.getUploadSuccess() != 1); i++) {
			Thread.sleep(25);
			saved = app.getDBMethodUtil().queryRecorder(1);
		}
		assertEquals(0, saved.getRecorderType());
		assertEquals("10086", saved.getRecorderFrom());
		assertEquals(1, saved.getUploadSuccess());
		assertTrue(new File(saved.getFilePath()).exists());
		byte[] uploaded = server.oldApi.getUpload(saved.getRecorderFid());
		assertNotNull(uploaded);
		assertEquals(new File(saved.getFilePath()).length(), uploaded.length);
	}
}
