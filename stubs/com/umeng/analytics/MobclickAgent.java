package com.umeng.analytics;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the Umeng analytics and online-config SDK (com.umeng.analytics.MobclickAgent),
 * which is not served. It reports nothing. Online config gives back the values of
 * online-config.properties beside this file (the stand-in server's SMS number, the older push
 * switches on) and what was set through setConfigParams, and "" for any other key, as the SDK does
 * before the server has sent it.
 */
public class MobclickAgent {

    private static final Map<String, String> configParams = readConfig();

    /** online-config.properties beside this class: the values the analytics server would send. */
    private static Map<String, String> readConfig() {
        Properties file = new Properties();
        try (InputStream in = MobclickAgent.class.getResourceAsStream("online-config.properties")) {
            file.load(in);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        Map<String, String> params = new HashMap<String, String>();
        for (String key : file.stringPropertyNames()) {
            params.put(key, file.getProperty(key));
        }
        return params;
    }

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
