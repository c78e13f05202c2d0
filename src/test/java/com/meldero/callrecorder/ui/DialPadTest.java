package com.meldero.callrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.widget.GridView;
import android.widget.ListView;

import com.meldero.callrecorder.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The dial pad (action com.meldero.action.MELDERO_DIAL_PAD: FragmentDialPad_ in ActivityShell_)
 * over the phone's call log.
 */
@RunWith(RobolectricTestRunner.class)
public class DialPadTest {

	/** The phone's call log, newest first as asked. */
	public static class CallLogProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { "13800138000", "Ann", 3000L, CallLog.Calls.INCOMING_TYPE });
			c.addRow(new Object[] { "13900139000", null, 2000L, CallLog.Calls.OUTGOING_TYPE });
			c.addRow(new Object[] { "13800138000", "Ann", 1000L, CallLog.Calls.OUTGOING_TYPE });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@BeforeClass
	public static void pointServersAtLoopback() {
		System.setProperty("callrecorder.server", "http://127.0.0.1:1");
	}

	@Test
	public void typedDigitsFilterTheCallLogAndCallDials() {
		Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
		// AppDelegate.openDialPad and the home-screen shortcut
		ActivityShell_ shell = Robolectric.buildActivity(ActivityShell_.class,
				new Intent("com.meldero.action.MELDERO_DIAL_PAD")).setup().get();
		FragmentDialPad pad = (FragmentDialPad) shell.getFragment();
		ListView calls = (ListView) pad.getView().findViewById(R.id.dial_call_log);
		GridView keys = (GridView) pad.getView().findViewById(R.id.calllog_fav_gridView);
		// one row per number
		assertEquals(2, calls.getAdapter().getCount());

		keys.performItemClick(null, 0, 0); // 1
		keys.performItemClick(null, 2, 2); // 3
		keys.performItemClick(null, 7, 7); // 8
		assertEquals(1, calls.getAdapter().getCount());

		pad.getView().findViewById(R.id.callog_contact_record_call).performClick();
		Intent dial = shadowOf(shell).getNextStartedActivity();
		// the app holds CALL_PHONE: the number is called
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel://138", dial.getDataString());
	}
}
