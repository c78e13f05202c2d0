package com.meldero.callrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.meldero.callrecorder.stub.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The user guide (ActivityUserGuide_): its help pages, on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class UserGuideTest {

	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StandInServer();
		server.start(0);
		System.setProperty("callrecorder.server", server.getUrl());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void guideLoadsItsPageAndTheErrorCodesPage() {
		ActivityUserGuide_ guide = Robolectric.buildActivity(ActivityUserGuide_.class).setup().get();
		assertEquals(server.getUrl() + "/", shadowOf(guide.webView).getLastLoadedUrl());

		Intent withCode = new Intent().putExtra("extra_error_code", "8000");
		ActivityUserGuide_ codeGuide = Robolectric.buildActivity(ActivityUserGuide_.class, withCode).setup().get();
		assertEquals(server.getUrl() + "/code?code=8000", shadowOf(codeGuide.webView).getLastLoadedUrl());
	}
}
