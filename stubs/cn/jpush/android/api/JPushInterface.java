package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the JPush push client SDK (cn.jpush.android.api.JPushInterface), which is not
 * served. It reaches no push server: it keeps what it is told (debug mode, the context it was
 * started with, whether push is paused, the alias and tags) and answers the alias-and-tags
 * callback with success, as the SDK does once the server has stored them.
 */
public class JPushInterface {

    /** Key of the registration id in a cn.jpush.android.intent.REGISTRATION broadcast. */
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";

    /** Key of the custom message text in a cn.jpush.android.intent.MESSAGE_RECEIVED broadcast. */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static boolean debugMode;
    private static Context appContext;
    private static boolean paused = true;
    private static String alias;
    private static Set<String> tags = Collections.emptySet();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void onResume(Context context) {
        paused = false;
    }

    public static void onPause(Context context) {
        paused = true;
    }

    /**
     * Keeps the alias (null keeps none) and a copy of the tags, then answers the callback with
     * code 0 and what was set.
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        JPushInterface.tags = tags == null ? Collections.<String>emptySet() : new HashSet<String>(tags);
        if (callback != null) {
            callback.gotResult(0, JPushInterface.alias, JPushInterface.tags);
        }
    }
}
