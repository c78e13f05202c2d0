/*
 * Holds an Intent aimed at ActivityFindPwd_; getIntent returns that same instance on every call,
 * so extras put on it build up.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.Intent;

public class ActivityFindPwd_$IntentBuilder_
{
    private Context context;
    private final Intent intent;

    public ActivityFindPwd_$IntentBuilder_(Context paramContext)
    {
        this.context = paramContext;
        this.intent = new Intent(paramContext, ActivityFindPwd_.class);
    }

    public Intent getIntent()
    {
        return this.intent;
    }
}
