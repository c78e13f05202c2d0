package com.meldero.callrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.Launch;
import com.meldero.callrecorder.R;
import com.meldero.callrecorder.module.CGRecordInfo;
import com.meldero.callrecorder.tools.CGLockPatternUtil;
import com.meldero.callrecorder.ui.adapter.ItemRecrodInfo;
import com.meldero.callrecorder.ui.adapter.RecordAdapter;
import com.meldero.callrecorder.ui.adapter.SessionArrayAdapter.ItemSession;
import com.meldero.data.access.UploadTask;

import group.pals.android.lib.ui.lockpattern.LockPatternActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

/**
 * The recordings screens, on records that the app's own recording path made: calls are driven
 * through the phone-state broadcasts, as the phone sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingsTest {

	static final String NUMBER_A = "13800138000";
	static final String NUMBER_B = "13900139000";

	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Launch.insertStorageCard();
	}

	void phoneState(String state, String number) {
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		intent.putExtra(TelephonyManager.EXTRA_STATE, state);
		intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** An incoming call from the number, answered and hung up. */
	void call(String number) throws Exception {
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		Launch.settle();
	}

	<T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		Launch.settle();
		return activity;
	}

	/** The activity the given one started last, started in its turn. */
	Activity startNext(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", next);
		if (next.getComponent() == null) {
			ActivityInfo info = app.getPackageManager().resolveActivity(next, 0).activityInfo;
			next.setComponent(new ComponentName(info.packageName, info.name));
		}
		return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
	}

	Intent recordsIntent(String number, boolean safe) {
		Intent intent = ActivityRecordList_.intent(app).build();
		intent.putExtra("extra_session_postion", 0);
		intent.putExtra("extra_number", number);
		intent.putExtra("extra_source", 1);
		intent.putExtra("extra_safe", safe);
		return intent;
	}

	static RecordAdapter recordAdapter(Activity recordList) {
		ListView list = (ListView) ((PullToRefreshListView) recordList.findViewById(R.id.record_list_view)).i();
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return (RecordAdapter) adapter;
	}

	static int sessionCount(CGSessionListView list) {
		return list.getEditAdapter().getCount();
	}

	/** Taps operation id op (0 note, 1 move, 2 play, 3 delete) in the row of the record. */
	static void tapOperation(Activity recordList, int row, int op) {
		RecordAdapter adapter = recordAdapter(recordList);
		View rowView = adapter.getView(row, null, null);
		GridView grid = findGrid(rowView);
		ListAdapter ops = grid.getAdapter();
		for (int i = 0; i < ops.getCount(); i++) {
			if (ops.getItemId(i) == op) {
				grid.performItemClick(ops.getView(i, null, grid), i, op);
				return;
			}
		}
		throw new AssertionError("no operation " + op);
	}

	static GridView findGrid(View view) {
		if (view instanceof GridView) {
			return (GridView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				GridView found = findGrid(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void clickPositive(Dialog dialog) {
		dialog.findViewById(com.garrezo.callrecorder.ui.R.id.button_tab_positive).performClick();
	}

	// J6
	@Test
	public void sessionsTabListsOneRowPerNumber() throws Exception {
		call(NUMBER_A);
		call(NUMBER_A);
		call(NUMBER_B);

		Activity pages = start(ActivityPages_.class, new Intent(app, ActivityPages_.class));
		CGSessionListView sessions = (CGSessionListView) pages.findViewById(R.id.session_list);

		assertEquals(2, sessionCount(sessions));
	}

	// J7
	@Test
	public void openingASessionListsThatNumbersRecords() throws Exception {
		call(NUMBER_A);
		call(NUMBER_A);
		call(NUMBER_B);
		Activity pages = start(ActivityPages_.class, new Intent(app, ActivityPages_.class));
		CGSessionListView sessions = (CGSessionListView) pages.findViewById(R.id.session_list);

		int row = 0;
		for (int i = 0; i < sessionCount(sessions); i++) {
			if (NUMBER_A.equals(((ItemSession) sessions.getEditAdapter().getItem(i)).getSession().getNumber())) {
				row = i;
			}
		}
		sessions.performItemClick(null, row + sessions.getHeaderViewsCount(), 0);
		Activity records = startNext(pages);

		RecordAdapter adapter = recordAdapter(records);
		assertEquals(2, adapter.getCount());
		for (int i = 0; i < adapter.getCount(); i++) {
			assertEquals(NUMBER_A, adapter.getItem(i).getRecordInfo().getNumber());
		}
	}

	// J8
	@Test
	public void aRecordPlaysInTheBuiltInPlayer() throws Exception {
		call(NUMBER_A);
		Activity records = start(ActivityRecordList_.class, recordsIntent(NUMBER_A, false));
		String file = recordAdapter(records).getItem(0).getRecordInfo().getSourceId();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(3000, 0));

		tapOperation(records, 0, 2);
		Intent played = shadowOf(records).getNextStartedActivity();
		assertEquals(file, played.getStringExtra("file"));
		Activity player = Robolectric.buildActivity(ActivityRecordPlayer_.class, played).setup().get();

		assertFalse(player.isFinishing());
		assertEquals(app.getString(R.string.player_status_playing), ((TextView) player.findViewById(R.id.player_status)).getText().toString());
	}

	// J9
	@Test
	public void aNoteIsSavedAndShown() throws Exception {
		call(NUMBER_A);
		Activity records = start(ActivityRecordList_.class, recordsIntent(NUMBER_A, false));
		long id = recordAdapter(records).getItem(0).getRecordInfo().getLocalId();

		tapOperation(records, 0, 0);
		Intent request = shadowOf(records).getNextStartedActivityForResult().intent;
		Activity note = start(ActivityPromptNote_.class, request);
		((EditText) note.findViewById(R.id.inputField)).setText("price offer");
		note.findViewById(R.id.btnOk).performClick();
		shadowOf(records).receiveResult(request, Activity.RESULT_OK, shadowOf(note).getResultIntent());
		Launch.settle();

		CGRecordInfo saved = (CGRecordInfo) AppDelegate.getInstance().getRecordCounter().findById(id);
		assertEquals("price offer", saved.getNote());
		assertEquals("price offer", recordAdapter(records).getItem(0).getRecordInfo().getNote());
	}

	// J10
	@Test
	public void deleteRemovesTheRowAndTrashesTheFile() throws Exception {
		call(NUMBER_A);
		call(NUMBER_A);
		Activity records = start(ActivityRecordList_.class, recordsIntent(NUMBER_A, false));
		ItemRecrodInfo first = recordAdapter(records).getItem(0);
		String file = first.getRecordInfo().getSourceId();

		tapOperation(records, 0, 3);
		clickPositive(ShadowDialog.getLatestDialog());
		Launch.settle();

		assertEquals(1, recordAdapter(records).getCount());
		assertFalse(file.equals(recordAdapter(records).getItem(0).getRecordInfo().getSourceId()));
		boolean trashed = false;
		for (Object o : AppDelegate.getInstance().getTaskQueue().listDeleted()) {
			UploadTask task = (UploadTask) o;
			trashed |= file.equals(task.getFile()) && "pending".equals(task.getFlag());
		}
		assertTrue(trashed);

		// the fresh recording's whole session, without an account, cloud box unticked
		Activity pages = start(ActivityPages_.class, new Intent(app, ActivityPages_.class));
		CGSessionListView sessions = (CGSessionListView) pages.findViewById(R.id.session_list);
		pages.findViewById(R.id.search).performClick();
		sessions.performItemClick(null, sessions.getHeaderViewsCount(), 0);
		findGrid((View) sessions.getParent()).performItemClick(null, 1, 1);
		clickPositive(ShadowDialog.getLatestDialog());
		Launch.settle();
		assertEquals(0, sessionCount(sessions));
	}

	// J11
	@Test
	public void movedToTheSafeItLeavesTheListAndShowsInTheSafeAfterThePattern() throws Exception {
		call(NUMBER_A);
		call(NUMBER_B);
		Activity records = start(ActivityRecordList_.class, recordsIntent(NUMBER_A, false));

		tapOperation(records, 0, 1);
		Launch.settle();
		assertEquals(0, recordAdapter(records).getCount());

		CGLockPatternUtil.savePattern(true, "0124");
		// as the app opens when it starts locked
		Intent open = new Intent("com.meldero.action.VIEW_SAFE").setClass(app, ActivitySafe_.class)
				.putExtra("extra_lock_pattern", true);
		Activity safe = start(ActivitySafe_.class, open);
		Intent verify = shadowOf(safe).getNextStartedActivityForResult().intent;
		Activity lock = start(LockPatternActivity.class, verify);
		drawPattern(lock, "0124");
		shadowOf(safe).receiveResult(verify, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
		Launch.settle();

		assertFalse(safe.isFinishing());
		CGSessionListView sessions = (CGSessionListView) safe.findViewById(R.id.session_list);
		assertEquals(1, sessionCount(sessions));
	}

	// a session moved to the safe takes all its records there
	@Test
	public void sessionMovedToTheSafeLeavesTheSessionsAndIsInTheSafe() throws Exception {
		call(NUMBER_A);
		call(NUMBER_A);
		call(NUMBER_B);
		Activity pages = start(ActivityPages_.class, new Intent(app, ActivityPages_.class));
		CGSessionListView sessions = (CGSessionListView) pages.findViewById(R.id.session_list);

		// the button that enters edit mode says so
		assertEquals(app.getString(R.string.edit_text), ((Button) pages.findViewById(R.id.search)).getText().toString());
		pages.findViewById(R.id.search).performClick();
		int row = NUMBER_A.equals(((ItemSession) sessions.getEditAdapter().getItem(0)).getSession().getNumber()) ? 0 : 1;
		sessions.performItemClick(null, row + sessions.getHeaderViewsCount(), 0);
		findGrid((View) sessions.getParent()).performItemClick(null, 0, 0);
		clickPositive(ShadowDialog.getLatestDialog());
		Launch.settle();

		assertEquals(1, sessionCount(sessions));
		List<?> safe = AppDelegate.getInstance().getRecordCounter().listSummaries(true);
		assertEquals(1, safe.size());
		assertEquals(NUMBER_A, ((CGRecordInfo) safe.get(0)).getNumber());
		assertEquals(2, ((CGRecordInfo) safe.get(0)).getCount());
	}

	/** Taps the dots of the stand-in pattern screen in order, then its OK button. */
	static void drawPattern(Activity lock, String pattern) {
		List<View> buttons = new java.util.ArrayList<View>();
		collectButtons(lock.getWindow().getDecorView(), buttons);
		for (char c : pattern.toCharArray()) {
			buttons.get(c - '0').performClick();
		}
		for (View b : buttons) {
			if (app().getString(android.R.string.ok).equals(((Button) b).getText().toString())) {
				b.performClick();
			}
		}
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void collectButtons(View view, List<View> out) {
		if (view instanceof Button) {
			out.add(view);
		} else if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectButtons(group.getChildAt(i), out);
			}
		}
	}

	// J12
	@Test
	public void searchFindsByNumberAndSaysSoWhenNothingMatches() throws Exception {
		call(NUMBER_A);
		call(NUMBER_B);
		Intent intent = ActivitySearch_.intentBuilder(app).build().putExtra("extra_search_type", 1);
		Activity search = start(ActivitySearch_.class, intent);
		AutoCompleteTextView input = (AutoCompleteTextView) search.findViewById(R.id.editSearch);
		TextView emptyView = (TextView) search.findViewById(R.id.emptyView);

		input.setText("8001");
		Launch.settle();
		CGSessionListView found = (CGSessionListView) ((android.view.ViewGroup) search.findViewById(R.id.search_result)).getChildAt(0);
		assertEquals(1, sessionCount(found));
		assertEquals(View.GONE, emptyView.getVisibility());

		input.setText("555");
		Launch.settle();
		assertEquals(0, sessionCount(found));
		assertEquals(View.VISIBLE, emptyView.getVisibility());
		assertEquals(app.getString(R.string.result_not_found), emptyView.getText().toString());
	}

	// J13
	@Test
	public void liveRecordingStartAndStopLeavesARecordInTheLiveList() throws Exception {
		Activity pages = start(ActivityPages_.class, new Intent(app, ActivityPages_.class));
		pages.findViewById(R.id.live_caller).performClick();
		Activity live = startNext(pages);

		live.findViewById(R.id.record).performClick();
		Launch.settle();
		// the same button stops it
		assertTrue(live.findViewById(R.id.record).isEnabled());
		live.findViewById(R.id.record).performClick();
		Launch.settle();

		assertTrue(live.isFinishing());
		assertEquals(1, recordAdapter(pages).getCount());
		assertEquals(0, recordAdapter(pages).getItem(0).getRecordInfo().getCategory());
	}

	// "record and ask" (the default) records the call and asks which list the number goes on
	@Test
	public void recordAndAskKeepsTheListChosenDuringTheCall() throws Exception {
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, NUMBER_A);
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertTrue(chooser.isShowing());
		ListView lists = (ListView) ((android.view.ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
		lists.performItemClick(null, 0, 0);
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		Launch.settle();

		assertFalse(chooser.isShowing());
		assertEquals(0, AppDelegate.getInstance().getContactsDataSource().getActionByNumber(NUMBER_A));
		assertEquals(1, recordAdapter(start(ActivityRecordList_.class, recordsIntent(NUMBER_A, false))).getCount());
	}

	// J37
	@Test
	public void theFlagShowsDuringARecordedCall() throws Exception {
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, NUMBER_A);
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);

		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
		boolean shown = false;
		for (View v : views) {
			shown |= v instanceof ImageView;
		}
		assertTrue(shown);

		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		Launch.settle();
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			assertFalse(v instanceof ImageView);
		}
	}
}
