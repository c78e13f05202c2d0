/*
 * Wraps an Intent aimed at ActivityRecordList_, created once from the given context; build hands
 * back that same Intent on every call.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.Intent;

public class ActivityRecordList_$IntentBuilder_
{

    private Context context;
    private final Intent intent;

    public Intent build() {
        return intent;
    }

    public ActivityRecordList_$IntentBuilder_(Context context1) {
        context = context1;
        intent = new Intent(context, ActivityRecordList_.class);
    }
}
