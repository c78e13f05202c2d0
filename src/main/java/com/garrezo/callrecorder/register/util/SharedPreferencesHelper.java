package com.garrezo.callrecorder.register.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读写字符串配置
 */
public class SharedPreferencesHelper {
	private Context mContext;

	public SharedPreferencesHelper(Context context) {
		mContext = context;
	}

	public String getPerference(String file, String key) {
		SharedPreferences sp = mContext.getSharedPreferences(file, Context.MODE_PRIVATE);
		return sp.getString(key, null);
	}

	public void writePerference(String file, String key, String value) {
		SharedPreferences sp = mContext.getSharedPreferences(file, Context.MODE_PRIVATE);
		sp.edit().putString(key, value).commit();
	}
}
