package com.garrezo.lib.calllog;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog.Calls;

/**
 * Reads the system call log through its provider (needs READ_CALL_LOG).
 */
public class CallLogDao {
	private static final String[] PROJECTION = { Calls._ID, Calls.NUMBER, Calls.DATE, Calls.DURATION };

	private Context context;

	public CallLogDao(Context context) {
		this.context = context;
	}

	/**
	 * The newest entry, or null.
	 */
	public CallLog getLastCallLog() {
		return findNewCallLog(null);
	}

	/**
	 * The newest entry added after since (by id), or the newest of all when since is null; null
	 * when there is none.
	 */
	public CallLog findNewCallLog(CallLog since) {
		String selection = null;
		String[] args = null;
		if (since != null) {
			selection = Calls._ID + ">?";
			args = new String[] { String.valueOf(since.getId()) };
		}
		Cursor c = context.getContentResolver().query(Calls.CONTENT_URI, PROJECTION, selection, args,
				Calls._ID + " DESC");
		if (c == null)
			return null;
		try {
			if (!c.moveToFirst())
				return null;
			return new CallLog(c.getLong(0), c.getString(1), c.getLong(2), c.getLong(3));
		} finally {
			c.close();
		}
	}
}
