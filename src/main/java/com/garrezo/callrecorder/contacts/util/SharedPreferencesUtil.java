/*
 * Reads and writes boolean flags in the contacts_sharedPreferences file, which each call opens in
 * private mode (0).
 */
package com.garrezo.callrecorder.contacts.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
	public static String CONTACTS_FLAG_FERENCE = "contacts_sharedPreferences";
	/**
	 * Key names for callers to pass as the key argument. Neither method uses them itself.
	 */
	public static String CONTACTS_KEY_FERENCE = "contacts_key_sharedPreferences";
	public static String CONTACTS_KEY_ADD_FERENCE = "contacts_key_sharedPreferences_add";
	public static boolean getValueState(Context context,String key) {
		SharedPreferences settings = context.getSharedPreferences(CONTACTS_FLAG_FERENCE,  0);
		// A key that was never saved reads as false.
		boolean b = settings.getBoolean(key, false);
		return b;
	}

	public static void saveValueState(Context context, boolean bvalue, String key) {
		SharedPreferences uiState = context.getSharedPreferences(CONTACTS_FLAG_FERENCE, 0);
		SharedPreferences.Editor editor = uiState.edit();
		editor.putBoolean(key, bvalue);
		// commit writes synchronously, so the flag is already stored when this method returns.
		editor.commit();
	}
}
