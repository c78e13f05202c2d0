package com.meldero.callrecorder.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.stub.StandInServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the settings tests share: the stand-in server on loopback, waiting for the screens'
 * background work, a call log, phone calls by broadcast, and reading dialogs.
 */
class SettingsTestSupport {

	static StandInServer server;

	/** Starts the stand-in server once and points the app at it. */
	static void startServer() throws IOException {
		if (server == null) {
			server = new StandInServer();
			server.start();
		}
		System.setProperty("callrecorder.server", server.getUrl());
	}

	/** Opens a fragment in the fragment shell, with the intent the app's menus build. */
	static ActivityFragmentShell_ openFragment(Class<?> fragment) {
		Intent intent = AppDelegate.getInstance().buildFragmentIntent(fragment, "")
				.setClass(RuntimeEnvironment.getApplication(), ActivityFragmentShell_.class);
		ActivityFragmentShell_ shell = Robolectric.buildActivity(ActivityFragmentShell_.class, intent)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return shell;
	}

	/** Runs the main looper until the condition holds (the screens load in the background). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			Thread.sleep(10);
		}
		fail("timed out");
	}

	/** The phone's call log: rows of id, number, date, duration, newest id last. */
	public static class CallLogProvider extends ContentProvider {
		static final List<Object[]> rows = new ArrayList<Object[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args,
				String sortOrder) {
			MatrixCursor c = new MatrixCursor(
					new String[] { Calls._ID, Calls.NUMBER, Calls.DATE, Calls.DURATION });
			long after = args == null ? -1 : Long.parseLong(args[0]);
			for (int i = rows.size() - 1; i >= 0; i--) {
				if ((Long) rows.get(i)[0] > after)
					c.addRow(rows.get(i));
			}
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

	static void phoneState(String state, String number) {
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		intent.putExtra(TelephonyManager.EXTRA_STATE, state);
		intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void incomingCall(String number) {
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
	}

	static void outgoingCall(String number) {
		Intent intent = new Intent(Intent.ACTION_NEW_OUTGOING_CALL);
		intent.putExtra(Intent.EXTRA_PHONE_NUMBER, number);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
	}

	/** Every text shown in a dialog. */
	static String textOf(Dialog dialog) {
		StringBuilder sb = new StringBuilder();
		collectText(dialog.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collectText(View v, StringBuilder sb) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collectText(((ViewGroup) v).getChildAt(i), sb);
	}

	/** The visible button of a dialog that shows this text. */
	static Button buttonOf(Dialog dialog, CharSequence text) {
		return findButton(dialog.getWindow().getDecorView(), text.toString());
	}

	private static Button findButton(View v, String text) {
		if (v instanceof Button && v.getVisibility() == View.VISIBLE
				&& text.equals(((Button) v).getText().toString()))
			return (Button) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = findButton(((ViewGroup) v).getChildAt(i), text);
				if (b != null)
					return b;
			}
		return null;
	}
}
