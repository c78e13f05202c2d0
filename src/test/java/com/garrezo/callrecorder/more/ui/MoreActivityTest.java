package com.garrezo.callrecorder.more.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garrezo.callrecorder.push.MessageCenterActivity;
import com.garrezo.callrecorder.share.ActivityShareTo;
import com.garrezo.callrecorder.ui.HomeGridViewActivity;
import com.garrezo.callrecorder.ui.R;
import com.garrezo.callrecorder.umeng.ActivityUmengExchange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	private static String click(Activity a, int id) {
		a.findViewById(id).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getData();
	}

	/** The "more" screen's entries open about, help (browser), suggestions, the message centre, share and the exchange screen. */
	@Test
	public void entriesOpenTheirScreens() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals(MoreAboutActivity.class.getName(), click(more, R.id.text_about));
		assertEquals(Intent.ACTION_VIEW + " http://www.help.example/help_bz.php", click(more, R.id.text_help));
		assertEquals(MoreSuggestActivity.class.getName(), click(more, R.id.text_advise));
		assertEquals(MessageCenterActivity.class.getName(), click(more, R.id.text_msg));
		assertEquals(ActivityShareTo.class.getName(), click(more, R.id.text_sina_share));
		assertEquals(ActivityUmengExchange.class.getName(), click(more, R.id.umeng_exchange));
	}

	/** Help and suggestions show their titles and go back to the hub; about goes back to "more". */
	@Test
	public void aboutHelpAndSuggestionsScreens() {
		Class<?>[] screens = { MoreHelpActivity.class, MoreSuggestActivity.class };
		int[] titles = { R.string.head_help, R.string.head_advise };
		for (int i = 0; i < screens.length; i++) {
			@SuppressWarnings("unchecked")
			Activity screen = Robolectric.buildActivity((Class<? extends Activity>) screens[i]).setup().get();
			assertEquals(screen.getString(titles[i]), ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
			assertEquals(HomeGridViewActivity.class.getName(), click(screen, R.id.lv_setup_homepage));
		}
		MoreAboutActivity about = Robolectric.buildActivity(MoreAboutActivity.class).setup().get();
		about.findViewById(R.id.lv_setup_homepage).performClick();
		assertTrue(about.isFinishing());
	}
}
