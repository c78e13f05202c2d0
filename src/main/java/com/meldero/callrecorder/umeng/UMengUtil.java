package com.meldero.callrecorder.umeng;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

/**
 * Analytics events of the app, and its online config values with their defaults.
 */
public class UMengUtil {
	private static UMengUtil instance;

	private final Context context;

	private UMengUtil(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized UMengUtil getInstance(Context context) {
		if (instance == null) {
			instance = new UMengUtil(context);
		}
		return instance;
	}

	public void reportRecordAlways() {
		MobclickAgent.onEvent(context, "record_always");
	}

	public void reportRecordIncoming() {
		MobclickAgent.onEvent(context, "record_incoming");
	}

	public void reportRecordOutgoing() {
		MobclickAgent.onEvent(context, "record_outgoing");
	}

	public void reportOther() {
		MobclickAgent.onEvent(context, "record_other");
	}

	/**
	 * @param duration seconds recorded
	 */
	public void reportLiveRecord(int mode, long duration) {
		MobclickAgent.onEvent(context, "live_record", mode + ":" + duration);
	}

	public void onRegisterSuccess() {
		MobclickAgent.onEvent(context, "register_success");
	}

	private String getConfig(String key, String def) {
		String value = MobclickAgent.getConfigParams(context, key);
		return TextUtils.isEmpty(value) ? def : value;
	}

	public String getQqGroupNumber(String def) {
		return getConfig("qq_group", def);
	}

	public String getExchangeQqGroupNumber(String def) {
		return getConfig("exchange_qq_group", def);
	}
}
