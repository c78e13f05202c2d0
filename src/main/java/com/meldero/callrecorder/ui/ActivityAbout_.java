/*
 * Extends ActivityAbout to wire up its layout and threading. onCreate runs beforeCreate and the
 * superclass onCreate, then sets activity_about. Every setContentView overload calls initViews,
 * which binds vipFunctionItem, gives each button found in the layout a click listener and ends
 * with onViewsInjected. Recording callbacks are posted to handler_, and the two data-loading calls
 * are queued on BackgroundExecutor. That queued work reaches the superclass through the static
 * callSuper helpers and the private super wrappers, because calling the public overrides again
 * would queue it once more.
 */
package com.meldero.callrecorder.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldero.callrecorder.CGRecordingMonitor;
import com.meldero.callrecorder.CGRecordingMonitor.IRecordingResult;
import com.meldero.callrecorder.R;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityAbout_ extends ActivityAbout
{
    /**
     * The no-argument Handler constructor ties this handler to the Looper of the thread that
     * constructs the activity. Recording callbacks therefore reach the superclass on that thread,
     * whatever thread raised them.
     */
    private Handler handler_ = new Handler();

    private void beforeCreate(Bundle savedInstanceState) {
    }

    private void initViews() {
        // The field is bound before the listeners and onViewsInjected run. A view with this id
        // that is not a CGVipFunctionItem throws ClassCastException, and a missing one leaves the
        // field null.
        vipFunctionItem = (CGVipFunctionItem)findViewById(R.id.vipFuncPrivilege);
        {
            View view = findViewById(R.id.btnClearRecords);
            if (view != null) {
                view.setOnClickListener(new AboutClearRecordsClickListener(this));
            }
        }
        {
            View view = findViewById(R.id.btnSetRecordingCache);
            if (view != null) {
                view.setOnClickListener(new AboutRecordingCacheClickListener(this));
            }
        }
        {
            View view = findViewById(R.id.btnSetRecordingMode);
            if (view != null) {
                view.setOnClickListener(new AboutRecordingModeClickListener(this));
            }
        }
        {
            View view = findViewById(R.id.btnSetRecordingSource);
            if (view != null) {
                view.setOnClickListener(new AboutRecordingSourceClickListener(this));
            }
        }
        {
            View view = findViewById(R.id.vipFuncPrivilege);
            if (view != null) {
                view.setOnClickListener(new AboutVipPrivilegeClickListener(this));
            }
        }
        {
            View view = findViewById(R.id.btnFeedback);
            if (view != null) {
                view.setOnClickListener(new AboutFeedbackClickListener(this));
            }
        }
        {
            View view = findViewById(R.id.btnRateApp);
            if (view != null) {
                view.setOnClickListener(new AboutRateAppClickListener(this));
            }
        }
        onViewsInjected();
    }

    // Let the posted runnables reach the superclass implementations.
    static void callSuperLoadData(ActivityAbout_ activity) {
        // This goes through the private wrapper rather than activity.loadData(). That call would
        // hit this class's override and hand the work to BackgroundExecutor again instead of
        // running it.
        activity.superLoadData();
    }

    static void callSuperOnRecordingResult(ActivityAbout_ activity, CGRecordingMonitor recordingMonitor,
            CGRecordingMonitor.IRecordingResult result) {
        activity.superOnRecordingResult(recordingMonitor, result);
    }

    static void callSuperOnRecordEvent(ActivityAbout_ activity, SolutionConfig recordFile, SolutionConfig recordFile2) {
        activity.superOnRecordEvent(recordFile, recordFile2);
    }

    static void callSuperReloadData(ActivityAbout_ activity) {
        activity.superReloadData();
    }

    @Override
    public void onRecordingResult(final CGRecordingMonitor recordingMonitor, final CGRecordingMonitor.IRecordingResult result) {
        // This returns at once. The superclass handler runs later, when the handler reaches the
        // posted runnable, so callers cannot rely on its effects being done on return.
        handler_.post(new AboutRecordingResultRunnable(this, recordingMonitor, result));
    }

    @Override
    public void onRecordEvent(final SolutionConfig recordFile, final SolutionConfig recordFile2) {
        handler_.post(new AboutRecordEventRunnable(this, recordFile, recordFile2));
    }

    @Override
    public void loadData() {
        // Handed to BackgroundExecutor.execute instead of running inline here.
        BackgroundExecutor.execute(new AboutLoadDataRunnable(this));
    }

    @Override
    public void reloadData() {
        // This follows the same pattern as loadData: the superclass's reloadData runs on an
        // executor thread, not on the caller's thread.
        BackgroundExecutor.execute(new AboutReloadDataRunnable(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        beforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For example, 10086 with any resultCode goes to finishIfCancelled, and 1 passes data and
        // resultCode to handlePatternResult. Any other code gets only super.onActivityResult.
        switch (requestCode) {
            case 10086: {
                finishIfCancelled(resultCode);
                break;
            }
            case 1: {
                handlePatternResult(data, resultCode);
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // From SDK level 5 upward the key event goes to super.onKeyDown untouched.
        if (SdkVersionHelper.getSdkInt() >= 5) return super.onKeyDown(keyCode, event);
        // Key code 4 is KEYCODE_BACK. Only the first press calls onBackPressed, not auto-repeats,
        // and only when SdkVersionHelper.getSdkInt() is below 5. The event still goes to super.onKeyDown
        // afterwards.
        if (keyCode != 4 || event.getRepeatCount() != 0) return super.onKeyDown(keyCode, event);
        onBackPressed();
        return super.onKeyDown(keyCode, event);
    }

    private void superLoadData() {
        // Only an instance method of this class can call super, so the static helpers need these
        // private wrappers.
        super.loadData();
    }

    private void superOnRecordingResult(CGRecordingMonitor recordingMonitor, CGRecordingMonitor.IRecordingResult result) {
        super.onRecordingResult(recordingMonitor, result);
    }

    private void superOnRecordEvent(SolutionConfig recordFile, SolutionConfig recordFile2) {
        super.onRecordEvent(recordFile, recordFile2);
    }

    private void superReloadData() {
        super.reloadData();
    }
}
