package com.garrezo.lib.callrecorder;

import android.content.Context;

import com.garrezo.lib.store.SolutionStore;

/**
 * Gives the stored recording solutions: the local one the engine records by, and the one last
 * fetched from the server.
 */
public class SolutionConfigManager {
	private static SolutionConfigManager instance;

	private Context context;

	private SolutionConfigManager(Context context) {
		this.context = context;
	}

	public static synchronized SolutionConfigManager getInstance(Context context) {
		// One per application (a test's new application gets a new one).
		if (instance == null || instance.context != context.getApplicationContext())
			instance = new SolutionConfigManager(context.getApplicationContext());
		return instance;
	}

	/**
	 * The saved local config, or null when none was saved.
	 */
	public SolutionConfig getLocalConfig() {
		return SolutionStore.load(context);
	}

	/**
	 * The server's config as last stored, or null.
	 */
	public SolutionConfig getCachedRemoteConfig() {
		return SolutionStore.getChannel(context);
	}
}
