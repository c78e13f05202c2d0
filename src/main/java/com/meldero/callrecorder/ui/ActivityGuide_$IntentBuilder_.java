/*
 * Builds an explicit Intent that targets ActivityGuide_; the Intent is created once in the
 * constructor, and getIntent returns that same instance on every call.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.Intent;

public class ActivityGuide_$IntentBuilder_
{

    private Context context_;
    private final Intent intent_;

    public ActivityGuide_$IntentBuilder_(Context context) {
        this.context_ = context;
        intent_ = new Intent(context, ActivityGuide_.class);
    }

    public Intent getIntent() {
        return intent_;
    }

}
