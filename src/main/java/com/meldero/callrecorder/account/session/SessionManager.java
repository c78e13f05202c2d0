package com.meldero.callrecorder.account.session;

import android.content.Context;

import com.meldero.callrecorder.CGSharedPreferenceImpl;
import com.meldero.callrecorder.module.impl.PncAccountInfo;

/**
 * The server session of the logged-in account.
 */
public class SessionManager {
	private static SessionManager instance;

	private final CGSharedPreferenceImpl prefs;

	private SessionManager(Context context) {
		prefs = CGSharedPreferenceImpl.getInstance(context);
	}

	public static synchronized SessionManager getInstance(Context context) {
		if (instance == null) {
			instance = new SessionManager(context);
		}
		return instance;
	}

	/** The session id, null when nobody is logged in. */
	public String getSession() {
		PncAccountInfo info = prefs.getAccountInfo();
		return info == null ? null : info.getSessionId();
	}
}
