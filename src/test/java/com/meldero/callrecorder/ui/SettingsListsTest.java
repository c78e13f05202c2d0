package com.meldero.callrecorder.ui;

import static com.meldero.callrecorder.ui.SettingsTestSupport.incomingCall;
import static com.meldero.callrecorder.ui.SettingsTestSupport.outgoingCall;
import static com.meldero.callrecorder.ui.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.Launch;
import com.meldero.callrecorder.R;
import com.garrezo.lib.callrecorder.externel.CallSession;
import com.garrezo.lib.callrecorder.externel.RecorderManager;
import com.garrezo.lib.callrecorder.externel.RecordingListenerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * J4: a number moved onto a record list on the list screen is recorded by that list's action on
 * its next call.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsListsTest {

	static final String NUMBER = "13800138000";

	Application app;
	List<String> events = new ArrayList<String>();

	@BeforeClass
	public static void server() throws Exception {
		SettingsTestSupport.startServer();
	}

	@Before
	public void listen() {
		app = RuntimeEnvironment.getApplication();
		Launch.insertStorageCard();
		RecorderManager.getInstance(app).addListener(new RecordingListenerAdapter() {
			@Override
			public void onBegin(CallSession call) {
				events.add((call.isIncoming() ? "in" : "out") + " recorded");
			}

			@Override
			public void onNoRecording(CallSession call) {
				events.add((call.isIncoming() ? "in" : "out") + " not recorded");
			}
		});
	}

	/** Opens list flag's screen and waits until it shows its numbers. */
	ListView openList(int flag) throws Exception {
		Intent intent = new Intent("com.meldero.action.RECORD_TYPE").putExtra("flag", flag);
		ActivityController<ActivityRecordType_> c = Robolectric
				.buildActivity(ActivityRecordType_.class, intent).setup();
		final ListView list = (ListView) c.get().findViewById(R.id.List);
		waitFor(() -> list.getChildCount() > 0);
		return list;
	}

	@Test
	public void numberMovedToTheIncomingListRecordsOnlyItsIncomingCall() throws Exception {
		AppDelegate.getInstance().getContactsDataSource().replaceContact(NUMBER, 0);
		ListView list = openList(0);

		// a tap opens the move menu, which leaves out the list the number is on
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		shadowOf(Looper.getMainLooper()).idle();
		ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < menu.getAdapter().getCount(); i++)
			titles.add(((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString());
		assertEquals(Arrays.asList(app.getString(R.string.menu_move_to_list_1),
				app.getString(R.string.menu_move_to_list_2),
				app.getString(R.string.menu_remove_from_list)), titles);
		menu.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getCount());

		incomingCall(NUMBER);
		outgoingCall(NUMBER);

		assertEquals(Arrays.asList("in recorded", "out not recorded"), events);
	}

	// the list screen's add menu opens the picker, whose checked numbers join the list
	@Test
	public void twoRecordedNumbersAddedThroughThePickerAreOnTheList() throws Exception {
		incomingCall(NUMBER);
		incomingCall("13900139000");
		Launch.settle();
		Intent intent = new Intent("com.meldero.action.RECORD_TYPE").putExtra("flag", 1);
		ActivityRecordType_ type = Robolectric.buildActivity(ActivityRecordType_.class, intent).setup().get();

		type.findViewById(R.id.searchButton).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_all_records));
		Intent pick = shadowOf(type).getNextStartedActivityForResult().intent;
		ActivityContacts_ picker = Robolectric.buildActivity(ActivityContacts_.class, pick).setup().get();
		ListView numbers = (ListView) picker.findViewById(R.id.contacts_list);
		numbers.performItemClick(null, 0, 0);
		numbers.performItemClick(null, 1, 1);
		picker.findViewById(R.id.ctl_right_button).performClick();
		shadowOf(type).receiveResult(pick, shadowOf(picker).getResultCode(), null);
		final ListView list = (ListView) type.findViewById(R.id.List);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(2, AppDelegate.getInstance().getContactsDataSource().countByAction(1));
	}
}
