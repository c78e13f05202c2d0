/*
 * Guide activity that, after any setContentView variant runs, looks up the finish button, pager,
 * indicator and skip button, then calls setupPager. onCreate loads the guide layout after
 * super.onCreate, so view binding and pager setup both happen during creation. It also routes the
 * Back key to onBackPressed on very old platform versions.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityGuide_
    extends ActivityGuide
{


    /**
     * Static factory that ActivityLoading uses on first launch to get an Intent for this screen.
     */
    public static ActivityGuide_$IntentBuilder_ newIntentBuilder(Context context) {
        return new ActivityGuide_$IntentBuilder_(context);
    }

    private void injectExtras(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(com.meldero.callrecorder.R.layout.activity_guide);
    }

    private void initViews() {
        finishButton = ((Button) findViewById(com.meldero.callrecorder.R.id.guide_button_finish));
        pager = ((ViewPager) findViewById(com.meldero.callrecorder.R.id.guide_pager));
        indicator = ((CGPageIndicator) findViewById(com.meldero.callrecorder.R.id.guide_indicator));
        skipButton = ((Button) findViewById(2131624046));
        // setupPager is called only after all four fields above have been assigned.
        setupPager();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload rebinds the fields afterwards, so they always refer to
        // views in the layout that is currently set.
        initViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before platform version 5 the framework does not call onBackPressed itself, so the first
        // Back press (repeat count 0) is routed there by hand; the event is still passed to super
        // in every case.
        if(SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

}
