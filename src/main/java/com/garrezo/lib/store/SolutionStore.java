package com.garrezo.lib.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrezo.lib.callrecorder.SolutionConfig;

/**
 * Keeps two recording solutions in the preferences: the local one, saved from the settings and
 * the detection screens, and the server's channel, saved once when the app first starts.
 */
public class SolutionStore {
	private static final String PREFS = "solution_store";
	private static final String LOCAL = "local_";
	private static final String CHANNEL = "channel_";

	public static void save(Context context, SolutionConfig config) {
		put(context, LOCAL, config);
	}

	public static SolutionConfig load(Context context) {
		return get(context, LOCAL);
	}

	public static void setChannel(Context context, SolutionConfig config) {
		put(context, CHANNEL, config);
	}

	public static SolutionConfig getChannel(Context context) {
		return get(context, CHANNEL);
	}

	private static void put(Context context, String prefix, SolutionConfig config) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putInt(prefix + "mode", config.getMode())
				.putInt(prefix + "channel", config.getChannelId())
				.putBoolean(prefix + "enabled", config.isEnabled())
				.putBoolean(prefix + "auto", config.isAutoMode())
				.putInt(prefix + "version", config.getVersion())
				.putInt(prefix + "model_version", config.getModelVersion())
				.putInt(prefix + "minor_version", config.getMinorVersion())
				.putInt(prefix + "blacklist_version", config.getBlacklistVersion())
				.commit();
	}

	private static SolutionConfig get(Context context, String prefix) {
		SharedPreferences p = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (!p.contains(prefix + "mode"))
			return null;
		return new SolutionConfig(p.getInt(prefix + "mode", 0), p.getInt(prefix + "channel", 0),
				p.getBoolean(prefix + "enabled", false), p.getBoolean(prefix + "auto", false),
				p.getInt(prefix + "version", 0), p.getInt(prefix + "model_version", 0),
				p.getInt(prefix + "minor_version", 0), p.getInt(prefix + "blacklist_version", 0));
	}
}
