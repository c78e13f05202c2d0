/*
 * Concrete activity over ActivityBaseWithActionBar. It binds the action-bar views after each
 * setContentView, moves recording-monitor work to a background executor, and posts UI callbacks
 * back through a Handler. The parent versions of bindRecordingMonitor and showRecordingStatus run
 * off the main thread. They call showRecordingResult and onCallStateChanged, which dispatch to
 * this class's overrides and so are posted back. The task classes call the parent implementations
 * through ActivityBaseWithActionBar_.super, which skips these overrides and so does not repost
 * forever.
 */
package com.meldero.callrecorder.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.meldero.callrecorder.CGRecordingMonitor;
import com.meldero.callrecorder.CGRecordingMonitor.IRecordingResult;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityBaseWithActionBar_
        extends ActivityBaseWithActionBar {

    public static class IntentBuilder_ {

    }

    /**
     * Fields are assigned by id even when the view is missing, leaving null, and listeners attach
     * only to views that exist. Done finishes editing, toggle reports its state, more opens the
     * popup, cancel exits edit mode and search enters it. initCustomButtons runs last because it
     * reads these fields through the overridden getters.
     */
    private void bindActionBarViews() {
        cancelButton = (Button) findViewById(2131623949);
        doneButton = (Button) findViewById(2131623954);
        badgeButton2 = (BadgeButton) findViewById(2131623952);
        moreButton = (Button) findViewById(2131623956);
        searchButton = (Button) findViewById(2131623955);
        titleView = (TextView) findViewById(2131623953);
        toggleButton = (ToggleButton) findViewById(2131623951);
        View done = findViewById(2131623954);
        if (done != null) {
            done.setOnClickListener(new ActionBarDoneListener(this));
        }
        View toggle = findViewById(2131623951);
        if (toggle != null) {
            toggle.setOnClickListener(new ActionBarToggleListener(this));
        }
        View more = findViewById(2131623956);
        if (more != null) {
            more.setOnClickListener(new ActionBarMoreListener(this));
        }
        View cancel = findViewById(2131623949);
        if (cancel != null) {
            cancel.setOnClickListener(new ActionBarCancelListener(this));
        }
        View search = findViewById(2131623955);
        if (search != null) {
            search.setOnClickListener(new ActionBarSearchListener(this));
        }
        initCustomButtons();
    }

    /**
     * Can be reached from the background thread of bindRecordingMonitor, so the dialog work is
     * posted to the handler.
     */
    @Override
    public void showRecordingResult(CGRecordingMonitor monitor, IRecordingResult result) {
        handler.post(new RecordingResultTask2(ActivityBaseWithActionBar_.this, monitor, result));
    }

    @Override
    public void onCallStateChanged(SolutionConfig oldRecord, SolutionConfig newRecord) {
        handler.post(new CallStateTask(ActivityBaseWithActionBar_.this, oldRecord, newRecord));
    }

    private void onPreCreate(Bundle savedInstanceState) {
    }

    /**
     * Created while the activity is constructed, so it uses that thread's Looper, which is the
     * main thread for activities.
     */
    private Handler handler = new Handler();

    public ActivityBaseWithActionBar_() {
    }

    @Override
    public void showRecordingStatus() {

        BackgroundExecutor.execute(new RefreshCallLogTask(ActivityBaseWithActionBar_.this));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                handlePatternResult(data, resultCode);
                break;
            // Set by startPatternVerify; any result other than RESULT_OK closes this screen, while
            // request code 1 carries a new pattern to save.
            case 10086:
                finishIfCancelled(resultCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        onPreCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Before API level 5 the platform did not call onBackPressed, so a first back press (repeat
     * count 0) is routed there by hand. super still receives the event afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on a background executor, so the monitor callback is set some time after onResume
     * returns.
     */
    @Override
    public void bindRecordingMonitor() {

        BackgroundExecutor.execute(new SyncCallLogTask(ActivityBaseWithActionBar_.this));

    }


    /**
     * Each overload rebinds, so replacing the content re-reads the views and re-attaches the
     * listeners.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindActionBarViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindActionBarViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindActionBarViews();
    }

    class ActionBarDoneListener implements View.OnClickListener {
        private final ActivityBaseWithActionBar_ activity;

        ActionBarDoneListener(ActivityBaseWithActionBar_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.onDoneClick(view);
        }
    }

    class ActionBarToggleListener implements View.OnClickListener {
        private final ActivityBaseWithActionBar_ activity;

        ActionBarToggleListener(ActivityBaseWithActionBar_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.onToggleClick(view);
        }
    }

    class ActionBarMoreListener implements View.OnClickListener {
        private final ActivityBaseWithActionBar_ activity;

        ActionBarMoreListener(ActivityBaseWithActionBar_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.showPopupMenu(view);
        }
    }

    class ActionBarCancelListener implements View.OnClickListener {
        private final ActivityBaseWithActionBar_ activity;

        ActionBarCancelListener(ActivityBaseWithActionBar_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.onExitEditClick(view);
        }
    }

    class ActionBarSearchListener implements View.OnClickListener {
        private final ActivityBaseWithActionBar_ activity;

        ActionBarSearchListener(ActivityBaseWithActionBar_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.onEnterEditClick(view);
        }
    }

    /**
     * The activity argument is not kept; the task reaches the outer instance implicitly as an
     * inner class.
     */
    class RecordingResultTask2 implements Runnable {
        private final CGRecordingMonitor monitor;
        private final IRecordingResult result;

        RecordingResultTask2(ActivityBaseWithActionBar_ activity, CGRecordingMonitor monitor, IRecordingResult result) {
            this.monitor = monitor;
            this.result = result;
        }

        @Override
        public void run() {
            ActivityBaseWithActionBar_.super.showRecordingResult(monitor, result);
        }
    }

    class CallStateTask implements Runnable {
        private final SolutionConfig oldRecord;
        private final SolutionConfig newRecord;

        CallStateTask(ActivityBaseWithActionBar_ activity, SolutionConfig oldRecord, SolutionConfig newRecord) {
            this.oldRecord = oldRecord;
            this.newRecord = newRecord;
        }

        @Override
        public void run() {
            ActivityBaseWithActionBar_.super.onCallStateChanged(oldRecord, newRecord);
        }
    }

    /**
     * Runs the parent showRecordingStatus off the main thread; its onCallStateChanged call comes
     * back through the handler.
     */
    class RefreshCallLogTask implements Runnable {
        RefreshCallLogTask(ActivityBaseWithActionBar_ activity) {
        }

        @Override
        public void run() {
            ActivityBaseWithActionBar_.super.showRecordingStatus();
        }
    }

    class SyncCallLogTask implements Runnable {
        SyncCallLogTask(ActivityBaseWithActionBar_ activity) {
        }

        @Override
        public void run() {
            ActivityBaseWithActionBar_.super.bindRecordingMonitor();
        }
    }

}
