/*
 * Posts and cancels the app's status-bar notifications through NotificationManager for the
 * Notifier interface. One instance sits in a static field and keeps the first caller's Context.
 * Every post uses the launcher icon, shows the ticker text as its body and has a PendingIntent
 * with request code 0. The overloads differ in flags and sound: four arguments give non-clearable
 * with sound, five give auto-cancel or non-clearable ongoing, six give auto-cancel or
 * non-clearable with optional sound. Posting again under the same id replaces the earlier
 * notification.
 */
package com.meldero.callrecorder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.garrezo.lib.callrecorder.externel.Notifier;

public class CGNotificationCenter implements Notifier {
    private Context context;

    public CGNotificationCenter(Context context) {
        super();
        this.context = context;
    }

    private static Notifier instance = null;

    /**
     * Not synchronized; once the instance exists, later Contexts are ignored.
     */
    public static Notifier getInstance(Context context) {
        if (instance == null)
            instance = new CGNotificationCenter(context);

        return instance;
    }

    @Override
    public void cancel(int id) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(id);
    }


    public void showNotification(int id, String tickerText, String title, Intent intent) {
        Notification notification = new Notification(R.drawable.launcher, tickerText, System.currentTimeMillis());

        // With request code 0 and flags 0, PendingIntent.getActivity returns the existing
        // PendingIntent when an equal Intent was used before, and that one keeps its old extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        notification.setLatestEventInfo(context, title, tickerText, pendingIntent);

        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.defaults = Notification.DEFAULT_SOUND;

        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, notification);
    }
    
    @Override
    public void showNotification(int id, String tickerText, String title, Intent intent,
            boolean autoCancel) {
        Notification notification = new Notification(R.drawable.launcher, tickerText, System.currentTimeMillis());

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, 0);

        notification.setLatestEventInfo(context, title,
                tickerText, pendingIntent);

        if (autoCancel) {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            notification.flags |= Notification.FLAG_NO_CLEAR;
        }
        
        // Non-auto-cancel posts are also marked ongoing here, which the six-argument overload does
        // not do.
        if (!autoCancel) notification.flags |= Notification.FLAG_ONGOING_EVENT;

        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, notification);
    }

    public void showNotification(int id, String tickerText, String title,
            Intent intent, boolean autoCancel, boolean defaults) {
        Notification notification = new Notification(R.drawable.launcher, tickerText,
                System.currentTimeMillis());

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, 0);

        notification.setLatestEventInfo(context, title, tickerText,
                pendingIntent);

        if (autoCancel) {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            notification.flags |= Notification.FLAG_NO_CLEAR;
        }
        
        // When defaults is false, no sound is set.
        if (defaults) {
            notification.defaults = Notification.DEFAULT_SOUND;
        }

        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, notification);
    }
}
