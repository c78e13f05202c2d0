package com.meldero.callrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.meldero.callrecorder.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Contact us (ActivityContactUs): the ways to reach the service.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

	@BeforeClass
	public static void pointServersAtLoopback() {
		System.setProperty("callrecorder.server", "http://127.0.0.1:1");
	}

	@Test
	public void contactUsOffersItsEntriesAndCallsTheService() {
		ActivityContactUs contact = Robolectric.buildActivity(ActivityContactUs.class).setup().get();
		ListView menu = (ListView) contact.findViewById(R.id.menuList);
		// call, exchange group, user group, e-mail, rate, terms, privacy
		assertEquals(7, menu.getAdapter().getCount());

		android.view.View call = menu.getAdapter().getView(0, null, menu);
		assertTrue(((TextView) call.findViewById(android.R.id.text1)).getText().toString().contains("400-0123-456"));
		call.performClick();
		Intent started = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, started.getAction());
		assertEquals("tel://400-0123-456", started.getDataString());
	}
}
