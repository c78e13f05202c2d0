package com.garrezo.callrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.garrezo.callrecorder.contacts.ui.ContactsActivity;
import com.garrezo.callrecorder.more.ui.MoreActivity;
import com.garrezo.callrecorder.pay.ui.AccountInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeGridViewActivityTest {

	/** The hub's seven cells open, in order, the screens its click handler names. */
	@Test
	public void cellsOpenTheirScreens() {
		Class<?>[] expected = { HomeActivity.class, FolderActivity.class, ContactsActivity.class,
				CommonSetUpActivity.class, AccountInfoActivity.class, MoreActivity.class };
		HomeGridViewActivity hub = Robolectric.buildActivity(HomeGridViewActivity.class).setup().visible().get();
		GridView grid = (GridView) hub.findViewById(R.id.main_activity_grid);
		grid.measure(1080, 1920);
		grid.layout(0, 0, 1080, 1920);
		assertEquals(7, grid.getAdapter().getCount());
		for (int i = 0; i < expected.length; i++) {
			grid.performItemClick(grid.getChildAt(i), i, i);
			Intent next = shadowOf(hub).getNextStartedActivity();
			assertNotNull("cell " + i, next);
			assertEquals(expected[i].getName(), next.getComponent().getClassName());
		}
	}
}
