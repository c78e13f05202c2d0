package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.Intent;

public class ActivityContacts_$IntentBuilder_
{
    private Context context;
    private final Intent intent;

    public ActivityContacts_$IntentBuilder_(Context context)
    {
        this.context = context;
        // get hands back the same Intent, so extras callers add accumulate on it.
        this.intent = new Intent(context, ActivityContacts_.class);
    }

    public Intent get()
    {
        return this.intent;
    }
}
