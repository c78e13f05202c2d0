/*
 * Holds one explicit Intent aimed at ActivityBecomeVip_, made in the constructor; build returns
 * that same Intent each time.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.Intent;

public class ActivityBecomeVip_$IntentBuilder_
{
    private Context context;
    private final Intent intent;

    public ActivityBecomeVip_$IntentBuilder_(Context context1)
    {
        context = context1;
        intent = new Intent(context1, ActivityBecomeVip_.class);
    }

    public Intent build()
    {
        return intent;
    }
}
