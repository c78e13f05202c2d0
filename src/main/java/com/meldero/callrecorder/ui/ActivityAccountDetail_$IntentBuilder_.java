/*
 * Holds one Intent aimed at ActivityAccountDetail_, made in the constructor. getIntent returns
 * that same object on every call, so extras put on it accumulate.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.Intent;

public class ActivityAccountDetail_$IntentBuilder_ {
    private Context context_;

    public ActivityAccountDetail_$IntentBuilder_(Context context) {
        context_ = context;
        intent_ = new Intent(context, ActivityAccountDetail_.class);
    }

    private final Intent intent_;

    public Intent getIntent() {
        return intent_;
    }
}
