package com.meldero.callrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.meldero.callrecorder.AppDelegate;

import cn.jpush.android.api.JPushInterface;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A custom push message going through the push receiver into the message centre.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

	@BeforeClass
	public static void pointServersAtLoopback() {
		System.setProperty("callrecorder.server", "http://127.0.0.1:1");
	}

	private static void push(Application app, String message) {
		Intent intent = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pushedAnnouncementIsListedInMessageCentreAndCounted() {
		Application app = RuntimeEnvironment.getApplication();
		int before = AppDelegate.getInstance().getAnnouncementHelper().countUndeleted();
		push(app, "{\"msg_content\":{\"type\":1,\"id\":7,\"title\":\"Notes\",\"contents\":\"Records can carry notes\"}}");

		assertEquals(before + 1, AppDelegate.getInstance().getAnnouncementHelper().countUndeleted());

		// the message centre's list, newest first
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FragmentMessageUnit messages = new FragmentMessageUnit();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, messages).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		ListView list = (ListView) messages.getView();
		assertEquals(before + 1, list.getAdapter().getCount());
		assertTrue(String.valueOf(list.getAdapter().getItem(0)).contains("Records can carry notes"));
	}

	@Test
	public void pushedActivityIsNotStoredAsAnnouncement() {
		Application app = RuntimeEnvironment.getApplication();
		int before = AppDelegate.getInstance().getAnnouncementHelper().countUndeleted();
		push(app, "{\"type\":2,\"id\":8,\"url\":\"http://127.0.0.1:1/act\",\"floatImage\":\"f\",\"dialogImage\":\"d\",\"notification\":1}");

		assertEquals(before, AppDelegate.getInstance().getAnnouncementHelper().countUndeleted());
	}
}
