package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent), which is not served.
 * There is no update server, so an update check finds no update: no dialog pops up and no
 * download starts, so the download listener is never called.
 */
public class UmengUpdateAgent {

    private static boolean updateAutoPopup = true;
    private static UmengDownloadListener downloadListener;

    public static void setUpdateAutoPopup(boolean autoPopup) {
        updateAutoPopup = autoPopup;
    }

    public static void update(Context context) {
    }

    public static void setDownloadListener(UmengDownloadListener listener) {
        downloadListener = listener;
    }
}
