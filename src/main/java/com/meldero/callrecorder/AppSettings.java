package com.meldero.callrecorder;

import android.content.Context;

import com.meldero.callrecorder.module.impl.PncAccountInfo;

/**
 * The login state, as the older upload service reads it.
 */
public class AppSettings {
	private final CGSharedPreferenceImpl prefs;

	public AppSettings(Context context) {
		prefs = CGSharedPreferenceImpl.getInstance(context);
	}

	public boolean isLoggedIn() {
		return prefs.getAccountInfo() != null;
	}

	/** The account's phone number, null when nobody is registered. */
	public String getPhoneNumber() {
		PncAccountInfo info = prefs.getAccountInfo();
		return info == null ? null : info.getUsername();
	}
}
