package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng analytics and online-config SDK (com.umeng.analytics.MobclickAgent),
 * which is not served. It reports nothing. Online config gives back only what was set through
 * setConfigParams, and "" for a key never set, as the SDK does before the server has sent it.
 */
public class MobclickAgent {

    private static final Map<String, String> configParams = new HashMap<String, String>();

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onError(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void setDefaultReportPolicy(Context context, int policy) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static String getConfigParams(Context context, String key) {
        String value = configParams.get(key);
        return value == null ? "" : value;
    }

    /** Sets an online-config value, in place of the analytics server; null removes it. */
    public static void setConfigParams(String key, String value) {
        if (value == null) {
            configParams.remove(key);
        } else {
            configParams.put(key, value);
        }
    }
}
