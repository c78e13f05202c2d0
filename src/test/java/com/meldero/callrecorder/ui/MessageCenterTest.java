package com.meldero.callrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meldero.callrecorder.AppDelegate;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A custom push message going through the push receiver into the message centre.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

	@BeforeClass
	public static void pointServersAtLoopback() {
		System.setProperty("callrecorder.server", "http://127.0.0.1:1");
	}

	/** The app's databases live on the storage card. */
	@Before
	public void mountStorageCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static void push(Application app, String message) {
		Intent intent = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pushedAnnouncementIsCountedAndListedInMessageCentre() {
		Application app = RuntimeEnvironment.getApplication();
		int before = AppDelegate.getInstance().getAnnouncementHelper().countUndeleted();

		// an activity push is no announcement: nothing is stored
		push(app, "{\"type\":2,\"id\":8,\"url\":\"http://127.0.0.1:1/act\",\"floatImage\":\"f\",\"dialogImage\":\"d\",\"notification\":1}");
		assertEquals(before, AppDelegate.getInstance().getAnnouncementHelper().countUndeleted());

		push(app, "{\"msg_content\":{\"type\":1,\"id\":7,\"title\":\"Notes\",\"contents\":\"Records can carry notes\"}}");
		int after = AppDelegate.getInstance().getAnnouncementHelper().countUndeleted();
		assertTrue(after > before);

		// the message centre's list, newest first
		ActivityMessageCenter_ centre = Robolectric.buildActivity(ActivityMessageCenter_.class).setup().get();
		ListView list = (ListView) ((ViewGroup) centre.messageFragment.getView()).getChildAt(0);
		assertEquals(after, list.getAdapter().getCount());
		assertEquals("Notes\nRecords can carry notes", list.getAdapter().getItem(0));
	}
}
