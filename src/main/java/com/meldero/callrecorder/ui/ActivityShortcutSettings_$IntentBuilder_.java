package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.Intent;

/**
 * Builds an explicit Intent for ActivityShortcutSettings_ and starts it.
 */
public class ActivityShortcutSettings_$IntentBuilder_ {

    private final Context context_;
    private final Intent intent_;

    public ActivityShortcutSettings_$IntentBuilder_(Context context) {
        context_ = context;
        intent_ = new Intent(context, ActivityShortcutSettings_.class);
    }

    public void start() {
        context_.startActivity(intent_);
    }
}
