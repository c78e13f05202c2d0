/*
 * Holds one Intent aimed at ActivityPrivileageDesc_, so starting it runs that subclass's view
 * binding; get returns the same Intent instance on every call.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.Intent;

public class ActivityPrivileageDesc_$IntentBuilder_
{
    private Context context;
    private final Intent intent;

    public ActivityPrivileageDesc_$IntentBuilder_(Context context)
    {
        this.context = context;
        this.intent = new Intent(context, ActivityPrivileageDesc_.class);
    }

    public Intent get()
    {
        return this.intent;
    }
}
