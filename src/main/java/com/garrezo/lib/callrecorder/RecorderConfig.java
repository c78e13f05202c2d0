package com.garrezo.lib.callrecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * Recorder parameters for the whole process, e.g. "sample_rate"; the engine reads them when it
 * starts a recording.
 */
public class RecorderConfig {
	private static final Map<String, String> values = new HashMap<String, String>();

	public static synchronized void put(String key, String value) {
		values.put(key, value);
	}

	public static synchronized String get(String key) {
		return values.get(key);
	}
}
