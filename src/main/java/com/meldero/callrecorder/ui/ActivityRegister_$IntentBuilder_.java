/*
 * Builds an explicit Intent whose target is ActivityRegister_, so callers start the subclass that
 * binds views and routes calls to threads.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.Intent;

public class ActivityRegister_$IntentBuilder_
{

    private final Intent intent_;

    public Intent build()
    {
        return intent_;
    }

    public ActivityRegister_$IntentBuilder_(Context context)
    {
        context_ = context;
        intent_ = new Intent(context, ActivityRegister_.class);
    }

    private Context context_;
}
