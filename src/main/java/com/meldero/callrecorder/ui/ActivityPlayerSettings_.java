/*
 * Concrete player-settings activity that binds the radio views and routes callbacks to threads.
 * Every setContentView overload calls bindOptionViews, which assigns both options and their group
 * and then initializes the custom buttons. Recording callbacks are posted to a Handler on the UI
 * thread, and status display and monitor binding run through BackgroundExecutor. Result codes 1
 * and 10086 go to the pattern and cancellation handlers.
 */
package com.meldero.callrecorder.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.meldero.callrecorder.CGRecordingMonitor;
import com.meldero.callrecorder.CGRecordingMonitor.IRecordingResult;
import com.meldero.callrecorder.R;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityPlayerSettings_ extends ActivityPlayerSettings {

    /**
     * Uses the looper of the thread that builds the activity; posted superclass calls run there in
     * order.
     */
    private Handler handler = new Handler();

    private void injectExtras(Bundle savedInstanceState) {

    }
    
    @Override
    public void showRecordingResult(final CGRecordingMonitor aRecordingMonitor, final IRecordingResult aResult)
    {
        // Deferred through the handler so the inherited method runs on the UI thread after the
        // current message.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ActivityPlayerSettings_.super.showRecordingResult(aRecordingMonitor, aResult);
            }
        });
    }

    @Override
    public void onCallStateChanged(final SolutionConfig oldRecord, final SolutionConfig record) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ActivityPlayerSettings_.super.onCallStateChanged(oldRecord, record);
            }
        });
    }
    
    @Override
    public void showRecordingStatus() {
        // The inherited status method runs on a background thread, not on the UI thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ActivityPlayerSettings_.super.showRecordingStatus();
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes other than 1 and 10086 get only the superclass handling.
        switch (requestCode) {
        case 1:
            this.handlePatternResult(data, resultCode);
            break;
        case 10086:
            this.finishIfCancelled(resultCode);
            break;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Extras, then base onCreate, then the layout, whose setContentView triggers
        // bindOptionViews.
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_settings);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // API levels below 5 do not route the back key to onBackPressed by themselves
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == 4 && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void bindRecordingMonitor() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ActivityPlayerSettings_.super.bindRecordingMonitor();
            }
        });
    }

    /**
     * The parent's onCustomizeButtons uses all three views, so they are assigned before
     * initCustomButtons runs.
     */
    private void bindOptionViews() {
        secondOption = (RadioButton)findViewById(R.id.second_option);
        firstOption = (RadioButton)findViewById(R.id.first_option);
        optionGroup = (RadioGroup)findViewById(R.id.player_type_group);
        initCustomButtons();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Rebinds after each content change so the option fields match the current layout.
        bindOptionViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindOptionViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindOptionViews();
    }

}
