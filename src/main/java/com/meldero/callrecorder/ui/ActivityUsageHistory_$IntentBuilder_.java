package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.Intent;

/**
 * Builds an explicit Intent for ActivityUsageHistory_.
 */
public class ActivityUsageHistory_$IntentBuilder_ {

    private final Intent intent_;

    public ActivityUsageHistory_$IntentBuilder_(Context context) {
        intent_ = new Intent(context, ActivityUsageHistory_.class);
    }

    public Intent build() {
        return intent_;
    }
}
