package com.garrezo.callrecorder.contacts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garrezo.callrecorder.application.Constants;
import com.garrezo.callrecorder.contacts.service.UpdateContactsServier;
import com.garrezo.callrecorder.ui.OldScreens;
import com.garrezo.callrecorder.ui.R;
import com.garrezo.callrecorder.view.TabScreens;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

	/** The contacts screen shows its four tabs and starts the contacts update service. */
	@Test
	public void showsFourTabsAndStartsUpdateService() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateContactsServier.class.getName(), service.getComponent().getClassName());
		assertEquals(Constants.CONTACTS_UPDATE_NOTIFY, service.getAction());
		Robolectric.buildService(UpdateContactsServier.class, service).create().startCommand(0, 1).destroy();
		assertEquals(Arrays.<Class<?>>asList(ContactsUpRecoder.class, ContactsLocalRecoder.class,
				ContactsAllNoRecoder.class, ContactsStrangerSet.class), TabScreens.start(contacts.getTabHost(false), 4));
	}

	/** The multiple choice list loads the phone book and, on "done", imports the checked contacts and closes. */
	@Test
	public void multipleChoiceImportsAndCloses() throws Exception {
		ContactsListMultiple list = Robolectric.buildActivity(ContactsListMultiple.class,
				new Intent().putExtra("contacts_flag_type", 2)).setup().get();
		OldScreens.settle();
		list.findViewById(R.id.contacts_done_button).performClick();
		for (int i = 0; i < 20 && !list.isFinishing(); i++) {
			OldScreens.settle();
		}
		assertTrue(list.isFinishing());
		boolean told = false;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			told |= "contacts_flag_mutil".equals(i.getAction());
		}
		assertTrue(told);
	}
}
