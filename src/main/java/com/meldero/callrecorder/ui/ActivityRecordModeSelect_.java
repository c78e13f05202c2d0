/*
 * Adds view binding and thread dispatch on top of ActivityRecordModeSelect. Each setContentView
 * binds the mode rows, radios, option group and hint, then calls initCustomButtons.
 * onActivityResult sends login results to onVipResult and payment results to onPayResult.
 * Call-state and recording-result callbacks are posted to a Handler, while bindRecordingMonitor
 * and showRecordingStatus run on BackgroundExecutor. The runnables are static nested classes, so
 * they reach the superclass through the super-prefixed helper methods at the end.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldero.callrecorder.CGRecordingMonitor;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityRecordModeSelect_
    extends ActivityRecordModeSelect
{

    /**
     * Built in the constructor, so posted runnables run on the looper of the constructing thread.
     */
    private Handler handler;

    /**
     * Every field the superclass's onCustomizeButtons reads is assigned here, on each
     * setContentView, before initCustomButtons is called.
     */
    private void bindModeViews() {
        rowMode3 = (RelativeLayout) findViewById(0x7f0e0097);
        rowMode1 = (RelativeLayout) findViewById(0x7f0e0092);
        radioOption1 = (RadioButton) findViewById(0x7f0e008d);
        radioMode3 = (RadioButton) findViewById(0x7f0e0099);
        radioMode1 = (RadioButton) findViewById(0x7f0e0093);
        rowMode2 = (RelativeLayout) findViewById(0x7f0e0094);
        radioMode0 = (RadioButton) findViewById(0x7f0e0090);
        radioOption2 = (RadioButton) findViewById(0x7f0e008e);
        radioMode2 = (RadioButton) findViewById(0x7f0e0095);
        hintView = (TextView) findViewById(0x7f0e009b);
        modeGroup = (RadioGroup) findViewById(0x7f0e008c);
        rowMode0 = (RelativeLayout) findViewById(0x7f0e008f);
        initCustomButtons();
    }

    private void restoreState(Bundle bundle) {
    }

    @Override
    public void bindRecordingMonitor() {
        BackgroundExecutor.execute(new ModeSelectSyncRunnable(this));
    }

    @Override
    public void onActivityResult(int i, int j, Intent intent) {
        // After the superclass handling, request code 1 goes to both onVipResult and
        // handlePatternResult, and 10086 goes to finishIfCancelled. 65533 is the VIP screen
        // started from onClick and onVipResult, and it goes to onPayResult.
        super.onActivityResult(i, j, intent);
        switch (i) {
            case 1:
                onVipResult(j);
                handlePatternResult(intent, j);
                break;
            case 10086:
                finishIfCancelled(j);
                break;
            case 65533:
                onPayResult(j);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCallStateChanged(SolutionConfig callrecord, SolutionConfig callrecord1) {
        // Posted through handler so the superclass handling runs on the Handler's thread.
        handler.post(new ModeSelectChangeRunnable(this, callrecord, callrecord1));
    }

    @Override
    public void onCreate(Bundle bundle) {
        restoreState(bundle);
        super.onCreate(bundle);
        // Setting the layout here also triggers bindModeViews through the overrides below.
        setContentView(0x7f03001d);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        // On SDK levels below 5, a first press of key code 4 calls onBackPressed; the superclass
        // still receives the event.
        if (SdkVersionHelper.getSdkInt() < 5 && i == 4 && keyevent.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(i, keyevent);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        bindModeViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindModeViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams) {
        super.setContentView(view, layoutparams);
        bindModeViews();
    }

    @Override
    public void showRecordingResult(CGRecordingMonitor cgrecordingmonitor, CGRecordingMonitor.IRecordingResult irecordingresult) {
        handler.post(new ModeSelectResultRunnable(this, cgrecordingmonitor, irecordingresult));
    }

    @Override
    public void showRecordingStatus() {
        // Runs the superclass status load on BackgroundExecutor through the helper method.
        BackgroundExecutor.execute(new ModeSelectReloadRunnable(this));
    }

    public ActivityRecordModeSelect_() {
        handler = new Handler();
    }

    /**
     * Static, so it holds the activity explicitly. It cannot use ActivityRecordModeSelect_.super,
     * which is why the superBindRecordingMonitor helper exists.
     */
    static class ModeSelectSyncRunnable implements Runnable {
        private final ActivityRecordModeSelect_ activity;

        ModeSelectSyncRunnable(ActivityRecordModeSelect_ activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.superBindRecordingMonitor();
        }
    }

    static class ModeSelectReloadRunnable implements Runnable {
        private final ActivityRecordModeSelect_ activity;

        ModeSelectReloadRunnable(ActivityRecordModeSelect_ activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.superShowRecordingStatus();
        }
    }

    /**
     * Keeps both SolutionConfig values until the Handler runs it, then passes them on in the same
     * order.
     */
    static class ModeSelectChangeRunnable implements Runnable {
        private final ActivityRecordModeSelect_ activity;
        private final SolutionConfig oldConfig;
        private final SolutionConfig newConfig;

        ModeSelectChangeRunnable(ActivityRecordModeSelect_ activity, SolutionConfig oldConfig, SolutionConfig newConfig) {
            this.activity = activity;
            this.oldConfig = oldConfig;
            this.newConfig = newConfig;
        }

        @Override
        public void run() {
            activity.superOnCallStateChanged(oldConfig, newConfig);
        }
    }

    static class ModeSelectResultRunnable implements Runnable {
        private final ActivityRecordModeSelect_ activity;
        private final CGRecordingMonitor monitor;
        private final CGRecordingMonitor.IRecordingResult result;

        ModeSelectResultRunnable(ActivityRecordModeSelect_ activity, CGRecordingMonitor monitor, CGRecordingMonitor.IRecordingResult result) {
            this.activity = activity;
            this.monitor = monitor;
            this.result = result;
        }

        @Override
        public void run() {
            activity.superShowRecordingResult(monitor, result);
        }
    }

    /**
     * These helpers let the static runnables reach the superclass methods. Calling the overridden
     * public methods instead would dispatch again and never run the superclass work.
     */
    void superBindRecordingMonitor() {
        super.bindRecordingMonitor();
    }

    void superShowRecordingStatus() {
        super.showRecordingStatus();
    }

    void superOnCallStateChanged(SolutionConfig oldConfig, SolutionConfig newConfig) {
        super.onCallStateChanged(oldConfig, newConfig);
    }

    void superShowRecordingResult(CGRecordingMonitor monitor, CGRecordingMonitor.IRecordingResult result) {
        super.showRecordingResult(monitor, result);
    }

}
