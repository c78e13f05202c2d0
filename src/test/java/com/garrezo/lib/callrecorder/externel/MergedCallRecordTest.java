package com.garrezo.lib.callrecorder.externel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog.Calls;

import com.garrezo.lib.calllog.CallLog;
import com.garrezo.lib.calllog.CallLogDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A call that carried no number takes number and times from the call-log entry added after the
 * snapshot taken when it started, and keeps its own when there is none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MergedCallRecordTest {

	/** The system call log, as a table. */
	public static class CallLogProvider extends ContentProvider {
		SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, date INTEGER, duration INTEGER)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			return db.query("calls", projection, selection, args, null, null, sort);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			db.insert("calls", null, values);
			return uri;
		}

		@Override
		public String getType(Uri uri) {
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

	Application app = RuntimeEnvironment.getApplication();

	void logCall(String number, long date, long duration) {
		ContentValues v = new ContentValues();
		v.put(Calls.NUMBER, number);
		v.put(Calls.DATE, date);
		v.put(Calls.DURATION, duration);
		app.getContentResolver().insert(Calls.CONTENT_URI, v);
	}

	@Test
	public void placeholderNumberIsFilledFromTheNewCallLogEntry() {
		CallLogProvider provider = Robolectric.setupContentProvider(CallLogProvider.class,
				android.provider.CallLog.AUTHORITY);
		logCall("13900000000", 1000L, 10);
		CallLog since = new CallLogDao(app).getLastCallLog();
		logCall("10086", 500000L, 30);

		CallRecord call = new CallRecord(CallDetector.NO_NUMBER, true, 499000L, 531000L, "/rec/a.amr");
		CallRecord merged = new MergedCallRecord(app, call, since);

		assertEquals("10086", merged.getNumber());
		assertEquals(500000L, merged.getStartTime());
		assertEquals(30, merged.getDuration());
		assertEquals(530000L, merged.getEndTime());
		assertTrue(merged.isIncoming());
		assertEquals("/rec/a.amr", merged.getFilePath());

		// nothing logged after the snapshot: the record stays as it was
		CallRecord unmerged = new MergedCallRecord(app, call, new CallLogDao(app).getLastCallLog());
		assertEquals(CallDetector.NO_NUMBER, unmerged.getNumber());
		provider.db.close();
	}
}
