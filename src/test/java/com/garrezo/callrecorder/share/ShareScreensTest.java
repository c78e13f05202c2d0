package com.garrezo.callrecorder.share;

import static com.garrezo.callrecorder.ui.OldScreens.login;
import static com.garrezo.callrecorder.ui.OldScreens.settle;
import static com.garrezo.callrecorder.ui.OldScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;

import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.net.HttpClient;
import com.garrezo.callrecorder.service.PullingService;
import com.garrezo.callrecorder.ui.LoginActivity;
import com.garrezo.callrecorder.ui.R;
import com.garrezo.callrecorder.vo.BaseRecorder;
import com.meldero.callrecorder.stub.StandInServer;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

/** Sharing an uploaded recording: comment, review by the server, review results, share to the microblog client. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {

	private final RecorderApplication app = (RecorderApplication) RuntimeEnvironment.getApplication();
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer();
		server.start();
		System.setProperty("callrecorder.server", server.getUrl());
		// ShareManager is a process-wide singleton; each test runs in a new application
		Field instance = ShareManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		server.oldApi.addAccount("13800000007", "abc123", "460001234567897");
		login(new Intent(app, LoginActivity.class).putExtra("login_user_phone", "13800000007"), "abc123");
	}

	@After
	public void tearDown() {
		System.setProperty("callrecorder.server", "http://127.0.0.1:1");
		MobclickAgent.setConfigParams("pulling_interval", null);
		server.stop();
	}

	@Test
	public void approvedShareOpensTheShareScreen() throws Exception {
		File file = new File(app.getFilesDir(), "call.mp3");
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[] { 1, 2, 3, 4 });
		out.close();
		BaseRecorder recording = new BaseRecorder();
		recording.setFilePath(file.getPath());
		assertTrue(HttpClient.getInstance(app).uploadRecorder(app, recording));

		Intent edit = new Intent(app, ActivityEditComment.class).putExtra(ActivityEditComment.EXTRA_FID, recording.getRecorderFid());
		ActivityEditComment comment = Robolectric.buildActivity(ActivityEditComment.class, edit).setup().get();
		text(comment, R.id.et_comment, "listen to this");
		comment.findViewById(R.id.btn_eventEditComment).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 40 && !comment.isFinishing(); i++) {
			settle();
		}
		assertTrue(comment.isFinishing());
		List<Integer> pending = server.oldApi.getPendingReviews();
		assertEquals(1, pending.size());
		server.oldApi.review(pending.get(0), true);

		MobclickAgent.setConfigParams("pulling_interval", "60000");
		ServiceController<PullingService> pulling = Robolectric.buildService(PullingService.class,
				new Intent().putExtra(PullingService.EXTRA_PULLING_CATEGORY, 1)).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 40 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
			settle();
		}
		pulling.destroy();
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		Intent results = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(ActivityReviewResults.class.getName(), results.getComponent().getClassName());

		ActivityReviewResults review = Robolectric.buildActivity(ActivityReviewResults.class, results).setup().get();
		ListView list = (ListView) review.findViewById(R.id.lv_results);
		list.measure(1080, 1920);
		list.layout(0, 0, 1080, 1920);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent toShare = shadowOf(review).getNextStartedActivity();
		assertEquals(ActivityShareTo.class.getName(), toShare.getComponent().getClassName());
		String content = toShare.getStringExtra(ActivityShareTo.EXTRA_CONTENT_TO_SHARE);
		assertTrue(content, content.startsWith("listen to this  http://"));

		PackageInfo weibo = new PackageInfo();
		weibo.packageName = SINAWeibo.WEIBO_PACKAGE;
		shadowOf(app.getPackageManager()).installPackage(weibo);
		ActivityShareTo share = Robolectric.buildActivity(ActivityShareTo.class, toShare).setup().get();
		share.findViewById(R.id.btn_eventShareTo).performClick();
		Intent sent = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(SINAWeibo.WEIBO_PACKAGE, sent.getPackage());
		assertEquals(content, sent.getStringExtra(Intent.EXTRA_TEXT));
	}
}
