package com.garrezo.callrecorder.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.push.service.PushMsgListenerReceiver;
import com.garrezo.callrecorder.push.service.PushMsgReceiver;
import com.garrezo.callrecorder.push.ui.PushMsgActivity;
import com.garrezo.callrecorder.ui.OldScreens;
import com.garrezo.callrecorder.ui.R;
import com.meldero.callrecorder.stub.StandInServer;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

	private static final String IMSI = "460001234567890";
	private final RecorderApplication app = (RecorderApplication) RuntimeEnvironment.getApplication();
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer();
		server.start();
		System.setProperty("callrecorder.server", server.getUrl());
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(IMSI);
	}

	@After
	public void tearDown() {
		System.setProperty("callrecorder.server", "http://127.0.0.1:1");
		MobclickAgent.setConfigParams("imsi_push_swithcer", null);
		server.stop();
	}

	/**
	 * The listener sets the push alarm; the push receiver fetches this phone's messages, which
	 * land in the message centre and open in the message screen, and from there in the player.
	 */
	@Test
	public void pushedMessageReachesTheMessageCentreAndPlayer() throws Exception {
		new PushMsgListenerReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent tick = null;
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms()) {
			Intent fire = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
			if (fire != null && fire.getComponent() != null && PushMsgReceiver.class.getName().equals(fire.getComponent().getClassName())) {
				tick = fire;
			}
		}
		assertEquals("com.meldero.push.action", tick.getAction());

		String song = server.getUrl() + "/mobileapi/song.mp3";
		MobclickAgent.setConfigParams("imsi_push_swithcer", "on");
		server.oldApi.pushMessage(null, IMSI, "a song for you", PushMsgActivity.OPERATOR_FIVE, song);
		new PushMsgReceiver().onReceive(app, tick);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
		for (int i = 0; i < 200 && app.getDBMethodUtil().queryAllMsg().isEmpty(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("a song for you", app.getDBMethodUtil().queryAllMsg().get(0).getContext());
		assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size() > 0);

		MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
		ListView list = (ListView) centre.findViewById(R.id.listView_msg);
		for (int i = 0; i < 20 && list.getAdapter().getCount() == 0; i++) {
			OldScreens.settle(); // loaded one second after start, on a background task
		}
		list.measure(1080, 1920);
		list.layout(0, 0, 1080, 1920);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent open = shadowOf(centre).getNextStartedActivity();
		assertEquals(PushMsgActivity.class.getName(), open.getComponent().getClassName());

		PushMsgActivity message = Robolectric.buildActivity(PushMsgActivity.class, open).setup().get();
		assertEquals("a song for you", ((TextView) message.findViewById(R.id.push_msg_text)).getText().toString());
		message.findViewById(R.id.lv_setup_set).performClick();
		Intent play = shadowOf(message).getNextStartedActivity();
		assertEquals(PlayMusicActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(song, play.getStringExtra("play_music_url"));

		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(60000, 0));
		PlayMusicActivity player = Robolectric.buildActivity(PlayMusicActivity.class, play).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertTrue(player.findViewById(R.id.btnPlayAndPause).isEnabled());

		// the song plays to its end, and play starts it again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		player.findViewById(R.id.btnPlayAndPause).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("\u6b63\u5728\u64ad\u653e...", player.getTitle().toString());
	}

	/**
	 * A reply with more IMSI messages than there are notification slots stores every message and
	 * still shows the last one.
	 */
	@Test
	public void tenImsiMessagesInOneReplyAreAllStoredAndTheLastIsShown() throws Exception {
		MobclickAgent.setConfigParams("imsi_push_swithcer", "on");
		for (int i = 1; i <= 10; i++) {
			server.oldApi.pushMessage(null, IMSI, "message " + i, PushMsgActivity.OPERATOR_FIVE, "");
		}
		new PushMsgReceiver().onReceive(app, new Intent("com.meldero.push.action"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
		for (int i = 0; i < 200 && app.getDBMethodUtil().queryAllMsg().size() < 10; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(10, app.getDBMethodUtil().queryAllMsg().size());
		List<String> shown = new ArrayList<>();
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			shown.add(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("msg_push_"));
		}
		assertTrue(shown.toString(), shown.contains("message 10"));
	}
}
