/*
 * Holds one Intent aimed at ActivityPromptNote_, so starting it runs that subclass's extra and
 * view binding; get returns the same Intent instance on every call.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.Intent;

public class ActivityPromptNote_$IntentBuilder_
{
    private Context context;
    private final Intent intent;

    public ActivityPromptNote_$IntentBuilder_(Context context)
    {
        this.context = context;
        this.intent = new Intent(context, ActivityPromptNote_.class);
    }

    public Intent get()
    {
        return this.intent;
    }
}
