/*
 * Maps the TelephonyManager phone type to a localized label.
 */
package com.garrezo.callrecorder.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.garrezo.callrecorder.ui.R;

public class DeviceInfo {
	public static final String TAG = "DeviceInfo";
	private static final boolean DEBUG = false;

	/**
	 * 返回当前手机的type
	 */
	public static String getPhoneType(Context ctx) {
		// The GSM label is the fallback: any type other than CDMA, such as none or SIP, returns
		// it.
		String phoneType = ctx.getString(R.string.phone_type_gsm);
		TelephonyManager mTM = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		switch (mTM.getPhoneType()) {
		case TelephonyManager.PHONE_TYPE_GSM:
			phoneType = ctx.getString(R.string.phone_type_gsm);
			break;
		case TelephonyManager.PHONE_TYPE_CDMA:
			phoneType = ctx.getString(R.string.phone_type_cdma);
			break;
		}
		
		return phoneType;
	}
}
