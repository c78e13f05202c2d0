package com.meldero.callrecorder.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Contact names by phone number, from the contacts provider, cached.
 */
public class CGContactsHelperEx {
	private static CGContactsHelperEx instance;

	private final Context context;
	private final Map<String, String> names = new HashMap<String, String>();

	private CGContactsHelperEx(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized CGContactsHelperEx getInstance(Context context) {
		if (instance == null) {
			instance = new CGContactsHelperEx(context);
		}
		return instance;
	}

	/**
	 * The contact's name, or null when the number is in no contact.
	 */
	public synchronized String getContactName(String phoneNumber) {
		if (TextUtils.isEmpty(phoneNumber)) {
			return null;
		}
		if (names.containsKey(phoneNumber)) {
			return names.get(phoneNumber);
		}
		String name = null;
		ContentResolver resolver = context.getContentResolver();
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
		Cursor cursor = null;
		try {
			cursor = resolver.query(uri, new String[] { PhoneLookup.DISPLAY_NAME }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				name = cursor.getString(0);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		names.put(phoneNumber, name);
		return name;
	}
}
