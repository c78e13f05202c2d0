/*
 * Builds an explicit Intent aimed at ActivitySearch_; callers add extras such as extra_search_type
 * to the built Intent before starting it.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.Intent;

public class ActivitySearch_$IntentBuilder_
{

    public Intent build()
    {
        return intent_;
    }

    public ActivitySearch_$IntentBuilder_(Context context)
    {
        context_ = context;
        intent_ = new Intent(context, ActivitySearch_.class);
    }

    private final Intent intent_;
    private Context context_;
}
