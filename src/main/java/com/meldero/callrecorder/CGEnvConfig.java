/*
 * Fixed build settings: a static map of feature flags read through getBoolean, plus contact and
 * web constants from static getters. getBoolean parses the stored text, so an unknown key (null)
 * or any value other than "true", ignoring case, gives false.
 */
package com.meldero.callrecorder;

import java.util.HashMap;
import java.util.Map;

public class CGEnvConfig {
	private static final Map<String, String> config = new HashMap<String, String>();
	static {
		config.put("account_module", "release");
		config.put("custome_backup_setting", "false");
		config.put("show_recording_flag", "true");
		config.put("notify_backup", "false");
		config.put("notify_restore", "false");
		config.put("wait_answering_setting", "false");
		config.put("enable_unknown_number", "true");
		config.put("egg_show_channel", "true");
		config.put("egg_show_imsi", "true");
		config.put("default_auto_boot", "true");
		config.put("kill_other_services", "false");
		config.put("enable_push", "false");
		config.put("enable_compat_check", "false");
		config.put("enable_lock_pattern", "true");
		config.put("enable_auto_clean", "false");
		config.put("force_show_recording_flag", "true");

		// Stored as text like the flags; getBoolean on this key gives false.
		config.put("debug_msg_machine_number", "13900000000");
	}
	
	public static String getServicePhone() {
		return "400-0123-456";
	}
	
	public static boolean getBoolean(String key) {
		return Boolean.parseBoolean(config.get(key));
	}
	
	public static String getQqGroup() {
		return "100000000";
	}
	
	public static String getDefaultExchangeQqGroup() {
		return "100000001";
	}

	public static String getEmailUri() {
		return "mailto:service@company.example";
	}

	public static String getHotline() {
		return "4000123456";
	}
	
	public static String getWebsite() {
		return "http://www.company.example";
	}
	
	public static String getPrivacyPolicyUrl() {
		// Built from getWebsite, so changing the site changes this URL too.
		return getWebsite() + "/privacy.html";
	}

	public static String getShareUrl() {
		return "http://wap.company.example/share/wap.html";
	}
}
