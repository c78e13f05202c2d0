package com.meldero.callrecorder;

import android.content.Context;
import android.content.SharedPreferences;

import com.meldero.callrecorder.module.impl.PncAccountInfo;
import com.meldero.callrecorder.module.impl.PncVipInfo;
import com.garrezo.lib.account.UserAccount;
import com.garrezo.lib.service.account.AccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's settings and the saved account, in one SharedPreferences file.
 */
public class CGSharedPreferenceImpl {
	private static CGSharedPreferenceImpl instance;

	private final Context context;
	private final SharedPreferences sp;

	private CGSharedPreferenceImpl(Context context) {
		this.context = context.getApplicationContext();
		sp = this.context.getSharedPreferences("callrecorder", Context.MODE_PRIVATE);
	}

	public static synchronized CGSharedPreferenceImpl getInstance(Context context) {
		// one per application (a test's new application gets a new one)
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new CGSharedPreferenceImpl(context);
		}
		return instance;
	}

	public String getString(String key) {
		return sp.getString(key, null);
	}

	public void putString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	private boolean getBoolean(String key, boolean def) {
		return sp.getBoolean(key, def);
	}

	private void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	private int getInt(String key, int def) {
		return sp.getInt(key, def);
	}

	private void putInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	// ---------------- account ----------------

	/**
	 * The saved account, or null when nobody is logged in.
	 */
	public PncAccountInfo getAccountInfo() {
		String json = sp.getString("account", null);
		if (json == null) {
			return null;
		}
		try {
			JSONObject o = new JSONObject(json);
			PncAccountInfo a = new PncAccountInfo();
			a.setUsername(o.optString("username", null));
			a.setPassword(o.optString("password", null));
			a.setImsi(o.optString("imsi", null));
			a.setChannel(o.optString("channel", null));
			a.setDeviceModel(o.optString("deviceModel", null));
			a.setDeviceId(o.optString("deviceId", null));
			a.setOsVersion(o.optString("osVersion", null));
			a.setAppVersion(o.optString("appVersion", null));
			a.setAction(o.optString("action", null));
			a.setQuickpay(o.optBoolean("quickpay"));
			a.setId(o.optLong("id"));
			a.setUid(o.optString("uid", null));
			a.setUserId(o.optString("userId", null));
			a.setAccountId(o.optString("accountId", null));
			a.setAccountName(o.optString("accountName", null));
			a.setAlias(o.optString("alias", null));
			a.setPhoneNumber(o.optString("phoneNumber", null));
			a.setSessionId(o.optString("sessionId", null));
			a.setKey(o.optString("key", null));
			a.setGrantKey(o.optString("grantKey", null));
			a.setPatternLockEnabled(o.optBoolean("patternLockEnabled"));
			PncVipInfo vip = getVipInfo();
			if (vip == null) {
				vip = new PncVipInfo(0, 0, 0, null, null, null, false);
			}
			a.setInfo(vip);
			return a;
		} catch (JSONException e) {
			return null;
		}
	}

	public void saveAccountInfo(UserAccount account) {
		JSONObject o = new JSONObject();
		try {
			o.put("username", account.getUsername());
			o.put("password", account.getPassword());
			o.put("imsi", account.getImsi());
			o.put("channel", account.getChannel());
			o.put("deviceModel", account.getDeviceModel());
			o.put("deviceId", account.getDeviceId());
			o.put("osVersion", account.getOsVersion());
			o.put("appVersion", account.getAppVersion());
			o.put("action", account.getAction());
			o.put("quickpay", account.isQuickpay());
			if (account instanceof AccountInfo) {
				AccountInfo a = (AccountInfo) account;
				o.put("id", a.getId());
				o.put("uid", a.getUid());
				o.put("userId", a.getUserId());
				o.put("accountId", a.getAccountId());
				o.put("accountName", a.getAccountName());
				o.put("alias", a.getAlias());
				o.put("phoneNumber", a.getPhoneNumber());
				o.put("sessionId", a.getSessionId());
				o.put("key", a.getKey());
				o.put("grantKey", a.getGrantKey());
				o.put("patternLockEnabled", a.isPatternLockEnabled());
				if (a.getInfo() instanceof PncVipInfo) {
					saveVipInfo((PncVipInfo) a.getInfo());
				}
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		sp.edit().putString("account", o.toString()).commit();
	}

	public void clearAccountInfo() {
		sp.edit().remove("account").remove("vip_info").commit();
	}

	public AccountInfo getUserAccount() {
		return getAccountInfo();
	}

	public AccountInfo getAccount() {
		return getAccountInfo();
	}

	public PncVipInfo getVipInfo() {
		String json = sp.getString("vip_info", null);
		if (json == null) {
			return null;
		}
		try {
			JSONObject o = new JSONObject(json);
			PncVipInfo info = new PncVipInfo(o.optInt("status"), o.optInt("type"), o.optInt("level"),
					o.optString("validStart", null), o.optString("validEnd", null),
					o.optString("msg", null), o.optBoolean("autoRenew"));
			info.setBalance(o.optInt("balance"));
			info.setPoints(o.optInt("points"));
			info.setCanBecomeVip(o.optBoolean("canBecomeVip"));
			return info;
		} catch (JSONException e) {
			return null;
		}
	}

	public void saveVipInfo(PncVipInfo info) {
		if (info == null) {
			sp.edit().remove("vip_info").commit();
			return;
		}
		JSONObject o = new JSONObject();
		try {
			o.put("status", info.getStatus());
			o.put("type", info.getType());
			o.put("level", info.getLevel());
			o.put("validStart", info.getValidStart());
			o.put("validEnd", info.getExpireDate());
			o.put("msg", info.getMsg());
			o.put("autoRenew", info.isAutoRenew());
			o.put("balance", info.getBalance());
			o.put("points", info.getPoints());
			o.put("canBecomeVip", info.canBecomeVip());
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		sp.edit().putString("vip_info", o.toString()).commit();
	}

	public void setAutoLogin(boolean autoLogin) {
		putBoolean("auto_login", autoLogin);
	}

	public boolean isImsiMatchState() {
		return getBoolean("imsi_match_state", false);
	}

	public void setImsiMatchState(boolean state) {
		putBoolean("imsi_match_state", state);
	}

	/** End of the trial VIP, -1 when there is none. */
	public long getTryVipEnd() {
		return sp.getLong("try_vip_end", -1);
	}

	public void setTryVipEnd(long time) {
		sp.edit().putLong("try_vip_end", time).commit();
	}

	// ---------------- recording ----------------

	/** The default action for numbers with no action of their own, as in createStrategy. */
	public int getDefaultCallRecordAction() {
		return getDefaultRecordAction();
	}

	public int getDefaultRecordAction() {
		return getInt("default_record_action", 2);
	}

	/**
	 * @param commit true writes at once, false in the background
	 */
	public void setDefaultRecordAction(int action, boolean commit) {
		SharedPreferences.Editor editor = sp.edit().putInt("default_record_action", action);
		if (commit) {
			editor.commit();
		} else {
			editor.apply();
		}
	}

	public int getDefaultStoreMode() {
		return getInt("default_store_mode", 0);
	}

	/** 0 removes the record's row. */
	public int getDeleteMode() {
		return getInt("delete_mode", 0);
	}

	public int getLiveRecordMode() {
		return getInt("live_record_mode", 0);
	}

	public int getPlayerMode() {
		return getInt("player_mode", 0);
	}

	public void setPlayerMode(int mode) {
		putInt("player_mode", mode);
	}

	public boolean isRecordingMonitor() {
		return getBoolean("recording_monitor", true);
	}

	public boolean isShowRecordingFlag() {
		return getBoolean("show_recording_flag", true);
	}

	public boolean isShowRecordListAfterRecording() {
		return getBoolean("show_record_list_after_recording", false);
	}

	public boolean isAutoRecordEnabled() {
		return getBoolean("auto_record", true);
	}

	public void setAutoRecordEnabled(boolean enabled) {
		putBoolean("auto_record", enabled);
	}

	public boolean isFirstRecordingSetting() {
		return getBoolean("first_recording_setting", true);
	}

	public void setFirstRecordingSetting(boolean first) {
		putBoolean("first_recording_setting", first);
	}

	public boolean shouldShowRecordPrompt() {
		return getBoolean("show_record_prompt", true);
	}

	public void setShowRecordPrompt(boolean show) {
		putBoolean("show_record_prompt", show);
	}

	// ---------------- flags ----------------

	public boolean isFirstLaunched() {
		return getBoolean("first_launched", true);
	}

	public void markFirstLaunchDone() {
		putBoolean("first_launched", false);
	}

	public boolean isAutoDetect() {
		return getBoolean("auto_detect", false);
	}

	public void setAutoDetect(boolean done) {
		putBoolean("auto_detect", done);
	}

	public boolean isBadgeFirstShown() {
		return getBoolean("badge_first_shown", false);
	}

	public void setBadgeFirstShown(boolean shown) {
		putBoolean("badge_first_shown", shown);
	}

	public boolean isShouldCreateShortcut() {
		return getBoolean("should_create_shortcut", false);
	}

	public void setShouldCreateShortcut(boolean created) {
		putBoolean("should_create_shortcut", created);
	}

	public boolean isShouldAutoBoot() {
		return getBoolean("auto_boot", true);
	}

	public boolean isNotifyLongtime() {
		return getBoolean("notify_longtime", false);
	}

	public void setNotifyLongtime(boolean enabled) {
		putBoolean("notify_longtime", enabled);
	}

	public boolean isCallNotifyEnabled() {
		return getBoolean("call_notify", true);
	}

	public void setCallNotifyEnabled(boolean enabled) {
		putBoolean("call_notify", enabled);
	}

	public boolean isSyncEnabled() {
		return getBoolean("sync", false);
	}

	public void setSyncEnabled(boolean enabled) {
		putBoolean("sync", enabled);
	}

	public boolean isUploadUnderWifiOnly() {
		return getBoolean("upload_under_wifi_only", true);
	}

	public void setUploadUnderWifiOnly(boolean wifiOnly) {
		putBoolean("upload_under_wifi_only", wifiOnly);
	}

	public void setPrivilegeRead(boolean read) {
		putBoolean("privilege_read", read);
	}

	public void setPushEnabled(int id, boolean enabled) {
		putBoolean("push_" + id, enabled);
	}

	// ---------------- pushed activities ----------------

	public int getLastShownActivityId() {
		return getInt("last_shown_activity_id", -1);
	}

	public void setLastShownActivityId(int id) {
		putInt("last_shown_activity_id", id);
	}

	public void savePushActivity(int id) {
		setLastShownActivityId(id);
	}
}
