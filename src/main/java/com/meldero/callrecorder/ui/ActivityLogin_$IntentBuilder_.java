/*
 * Builds an explicit Intent for ActivityLogin_ in the constructor; getIntent returns that same
 * instance, so extras a caller adds, such as extra_forward_mainpage in ActivityLoading, stay on
 * it.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.Intent;

public class ActivityLogin_$IntentBuilder_
{

    private Context context_;
    private final Intent intent_;

    public ActivityLogin_$IntentBuilder_(Context context) {
        this.context_ = context;
        intent_ = new Intent(context, ActivityLogin_.class);
    }

    public Intent getIntent() {
        return intent_;
    }

}
