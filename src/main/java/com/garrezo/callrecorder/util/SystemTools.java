package com.garrezo.callrecorder.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * 系统相关的工具方法
 */
public class SystemTools {

	public static boolean isNetWorkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getDeviceIMSI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			return tm.getSubscriberId();
		} catch (SecurityException e) {
			return null;
		}
	}

	/** 应用的versionCode */
	public static int getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** 手机型号 */
	public static String getTelModel() {
		return Build.MODEL;
	}

	/** 手机品牌 */
	public static String getTelType() {
		return Build.BRAND;
	}

	/** SIM卡运营商(MCC+MNC), 如 46000 */
	public static String getSIMOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimOperator();
	}

	/** 渠道号: AndroidManifest.xml中UMENG_CHANNEL的值, 没有时为null */
	public static String getAppChannel(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai.metaData == null) {
				return null;
			}
			Object value = ai.metaData.get("UMENG_CHANNEL");
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** AZ91渠道不显示广告 */
	public static boolean isNoADsForAZ91(Context context) {
		return "AZ91".equals(getAppChannel(context));
	}

	public static boolean sdCardIsExsit() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean deleteFile(String path) {
		File file = new File(path);
		return file.exists() && file.delete();
	}

	/**
	 * 在同一目录中重命名文件
	 * @param oldPath 原文件路径
	 * @param newFileName 新文件名
	 */
	public static boolean renameFile(String oldPath, String newFileName) {
		File file = new File(oldPath);
		if (!file.exists()) {
			return false;
		}
		File newFile = new File(file.getParentFile(), newFileName);
		if (newFile.exists()) {
			return false;
		}
		return file.renameTo(newFile);
	}

	/** 用音频播放器打开文件 */
	public static void PlayMusic(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "audio/*");
		context.startActivity(intent);
	}
}
