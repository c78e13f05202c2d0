package com.garrezo.lib.callrecorder.externel;

import android.content.Intent;

/**
 * Shows and cancels the app's status-bar notifications.
 */
public interface Notifier {

	void cancel(int id);

	void showNotification(int id, String tickerText, String title, Intent intent, boolean autoCancel);
}
