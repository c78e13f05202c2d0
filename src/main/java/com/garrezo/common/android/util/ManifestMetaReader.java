package com.garrezo.common.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

/**
 * Reads the application's manifest meta-data and the phone's identity values.
 */
public class ManifestMetaReader {

	private static Bundle readMetaData(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The value of the manifest's meta-data named key as a string, or null when it is absent.
	 */
	public static String getMetaValue(Context context, String key) {
		Bundle metaData = readMetaData(context);
		if (metaData == null || metaData.get(key) == null) {
			return null;
		}
		return String.valueOf(metaData.get(key));
	}

	/**
	 * The distribution channel, meta-data UMENG_CHANNEL.
	 */
	public static String getChannel(Context context) {
		return getMetaValue(context, "UMENG_CHANNEL");
	}

	/**
	 * The boolean meta-data UPLOAD_NO_WARNING: true lets uploads start without the warning.
	 */
	public static boolean readFlag(Context context) {
		Bundle metaData = readMetaData(context);
		return metaData != null && metaData.getBoolean("UPLOAD_NO_WARNING");
	}

	private static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * The subscriber id (IMSI) of the SIM card.
	 */
	public static String getImsi(Context context) {
		return getTelephonyManager(context).getSubscriberId();
	}

	/**
	 * The phone's device id (IMEI).
	 */
	public static String getDeviceId(Context context) {
		return getTelephonyManager(context).getDeviceId();
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}
}
