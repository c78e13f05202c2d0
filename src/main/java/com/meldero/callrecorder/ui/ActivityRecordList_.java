/*
 * Adds view binding and thread dispatch on top of ActivityRecordList. Each setContentView variant
 * lets the superclass set the layout, then bindViews fills the widget fields, wires eight click
 * listeners that each forward to one ActivityRecordList method, and calls initCustomButtons.
 * Call-state and recording-result callbacks are posted to a Handler built in the constructor, so
 * the superclass handles them on that Handler's thread. bindRecordingMonitor and
 * showRecordingStatus run the superclass versions on BackgroundExecutor instead. onActivityResult
 * sends two request codes to superclass helpers after the default handling.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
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
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityRecordList_
    extends ActivityRecordList
{

    /**
     * Created in the constructor, so posted runnables run on the looper of the thread that
     * constructs the activity; onCallStateChanged and showRecordingResult depend on it.
     */
    private Handler handler;

    /**
     * Runs after every setContentView, so the fields refer to views of the current layout;
     * initCustomButtons is called only after every field has been assigned.
     */
    private void bindViews() {
        primaryText = (TextView) findViewById(0x7f0e0088);
        secondaryText = (TextView) findViewById(0x7f0e0087);
        tabHost = (CGCustomeTabHost) findViewById(0x7f0e0075);
        searchButton = (Button) findViewById(0x7f0e0013);
        titleView = (TextView) findViewById(0x7f0e0011);
        doneButton = (Button) findViewById(0x7f0e0012);
        badgeButton2 = (BadgeButton) findViewById(0x7f0e0010);
        toggleButton = (ToggleButton) findViewById(0x7f0e000f);
        cancelButton = (Button) findViewById(0x7f0e000d);
        moreButton = (Button) findViewById(0x7f0e0014);
        // A listener is attached only when the layout contains that ID, so a missing view is
        // skipped rather than failing. The view found for primaryText also gets the addToContacts
        // listener.
        View view = findViewById(0x7f0e0088);
        if (view != null) {
            view.setOnClickListener(new RecordListClickListener0(this));
        }
        view = findViewById(0x7f0e008a);
        if (view != null) {
            view.setOnClickListener(new RecordListClickListener1(this));
        }
        view = findViewById(0x7f0e0089);
        if (view != null) {
            view.setOnClickListener(new RecordListClickListener2(this));
        }
        view = findViewById(0x7f0e0012);
        if (view != null) {
            view.setOnClickListener(new RecordListClickListener3(this));
        }
        view = findViewById(0x7f0e0014);
        if (view != null) {
            view.setOnClickListener(new RecordListClickListener4(this));
        }
        view = findViewById(0x7f0e000d);
        if (view != null) {
            view.setOnClickListener(new RecordListClickListener5(this));
        }
        view = findViewById(0x7f0e000f);
        if (view != null) {
            view.setOnClickListener(new RecordListClickListener6(this));
        }
        view = findViewById(0x7f0e0013);
        if (view != null) {
            view.setOnClickListener(new RecordListClickListener7(this));
        }
        initCustomButtons();
    }

    /**
     * Callers use this to get a builder whose build() returns an Intent that opens this screen.
     */
    public static ActivityRecordList_$IntentBuilder_ intent(Context context) {
        return new ActivityRecordList_$IntentBuilder_(context);
    }

    private void restoreState(Bundle bundle) {
    }

    @Override
    public void bindRecordingMonitor() {
        // Hands the superclass work to BackgroundExecutor so it runs off the calling thread; the
        // runnable calls the superclass method directly, so the work does not come back to this
        // override.
        BackgroundExecutor.execute(new RecordListSyncRunnable(this));
    }

    @Override
    public void onActivityResult(int i, int j, Intent intent) {
        super.onActivityResult(i, j, intent);
        switch (i) {
            case 1:
                handlePatternResult(intent, j);
                break;
            case 10086:
                finishIfCancelled(j);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCallStateChanged(SolutionConfig callrecord, SolutionConfig callrecord1) {
        // Posting instead of running inline means the superclass handling happens on the Handler's
        // thread, with both SolutionConfig values captured in the runnable.
        handler.post(new RecordListChangeRunnable(this, callrecord, callrecord1));
    }

    @Override
    public void onCreate(Bundle bundle) {
        // restoreState runs before super.onCreate; the layout is set afterwards, and through the
        // overrides below that also binds the views.
        restoreState(bundle);
        super.onCreate(bundle);
        setContentView(0x7f03001c);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        // Only on SDK levels below 5 is a first press (repeat count 0) of key code 4 forwarded to
        // onBackPressed; the event still goes on to the superclass in every case.
        if (SdkVersionHelper.getSdkInt() < 5 && i == 4 && keyevent.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(i, keyevent);
    }

    @Override
    public void setContentView(int i) {
        // All three overloads bind views right after the layout is set, so no caller sees unbound
        // fields once setContentView returns.
        super.setContentView(i);
        bindViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams) {
        super.setContentView(view, layoutparams);
        bindViews();
    }

    @Override
    public void showRecordingResult(CGRecordingMonitor cgrecordingmonitor, CGRecordingMonitor.IRecordingResult irecordingresult) {
        // Same posting scheme as onCallStateChanged: the runnable holds the monitor and result
        // until the Handler runs it.
        handler.post(new RecordListResultRunnable(this, cgrecordingmonitor, irecordingresult));
    }

    @Override
    public void showRecordingStatus() {
        // Runs the superclass status load on BackgroundExecutor, like bindRecordingMonitor.
        BackgroundExecutor.execute(new RecordListReloadRunnable(this));
    }

    public ActivityRecordList_() {
        handler = new Handler();
    }

    /**
     * Each of the eight listener classes holds the activity and forwards the click to one of its
     * methods; this one calls addToContacts.
     */
    class RecordListClickListener0 implements View.OnClickListener {
        private final ActivityRecordList_ activity;

        RecordListClickListener0(ActivityRecordList_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.addToContacts();
        }
    }

    class RecordListClickListener1 implements View.OnClickListener {
        private final ActivityRecordList_ activity;

        RecordListClickListener1(ActivityRecordList_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.callNumber();
        }
    }

    class RecordListClickListener2 implements View.OnClickListener {
        private final ActivityRecordList_ activity;

        RecordListClickListener2(ActivityRecordList_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.sendSms();
        }
    }

    class RecordListClickListener3 implements View.OnClickListener {
        private final ActivityRecordList_ activity;

        RecordListClickListener3(ActivityRecordList_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.onDoneClick(view);
        }
    }

    class RecordListClickListener4 implements View.OnClickListener {
        private final ActivityRecordList_ activity;

        RecordListClickListener4(ActivityRecordList_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.showPopupMenu(view);
        }
    }

    class RecordListClickListener5 implements View.OnClickListener {
        private final ActivityRecordList_ activity;

        RecordListClickListener5(ActivityRecordList_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.onExitEditClick(view);
        }
    }

    class RecordListClickListener6 implements View.OnClickListener {
        private final ActivityRecordList_ activity;

        RecordListClickListener6(ActivityRecordList_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.onToggleClick(view);
        }
    }

    class RecordListClickListener7 implements View.OnClickListener {
        private final ActivityRecordList_ activity;

        RecordListClickListener7(ActivityRecordList_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.onEnterEditClick(view);
        }
    }

    /**
     * The four runnables below call the superclass methods through ActivityRecordList_.super.
     * Calling the overridden methods instead would post or execute again and never reach the
     * superclass work.
     */
    class RecordListSyncRunnable implements Runnable {
        RecordListSyncRunnable(ActivityRecordList_ activity) {
        }

        @Override
        public void run() {
            ActivityRecordList_.super.bindRecordingMonitor();
        }
    }

    class RecordListReloadRunnable implements Runnable {
        RecordListReloadRunnable(ActivityRecordList_ activity) {
        }

        @Override
        public void run() {
            ActivityRecordList_.super.showRecordingStatus();
        }
    }

    class RecordListChangeRunnable implements Runnable {
        /**
         * The pair is passed to the superclass in the same order it arrived.
         */
        private final SolutionConfig oldRecord;
        private final SolutionConfig newRecord;

        RecordListChangeRunnable(ActivityRecordList_ activity, SolutionConfig oldRecord, SolutionConfig newRecord) {
            this.oldRecord = oldRecord;
            this.newRecord = newRecord;
        }

        @Override
        public void run() {
            ActivityRecordList_.super.onCallStateChanged(oldRecord, newRecord);
        }
    }

    class RecordListResultRunnable implements Runnable {
        private final CGRecordingMonitor monitor;
        private final CGRecordingMonitor.IRecordingResult result;

        RecordListResultRunnable(ActivityRecordList_ activity, CGRecordingMonitor monitor, CGRecordingMonitor.IRecordingResult result) {
            this.monitor = monitor;
            this.result = result;
        }

        @Override
        public void run() {
            ActivityRecordList_.super.showRecordingResult(monitor, result);
        }
    }
}
