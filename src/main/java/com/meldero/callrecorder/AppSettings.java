package com.meldero.callrecorder;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meldero.callrecorder.module.impl.PncAccountInfo;

/**
 * The login state, as the older upload service reads it.
 */
public class AppSettings {
	private final CGSharedPreferenceImpl prefs;
	private final Context context;

	public AppSettings(Context context) {
		this.context = context;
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

	/** The logged-in account, whose password lets a new unlock pattern be drawn. */
	public PncAccountInfo getSecurity() {
		return prefs.getAccountInfo();
	}

	/** Uploads are set to Wi-Fi only and the phone is not on Wi-Fi. */
	public boolean shouldWarnBeforeUpload() {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return prefs.isUploadUnderWifiOnly() && (info == null || info.getType() != ConnectivityManager.TYPE_WIFI);
	}
}
