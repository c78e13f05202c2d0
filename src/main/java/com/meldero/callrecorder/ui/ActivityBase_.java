/*
 * Concrete ActivityBase that runs initCustomButtons after every setContentView, runs
 * bindRecordingMonitor and showRecordingStatus on a background executor, and posts
 * showRecordingResult and onCallStateChanged to a Handler. The parent methods that run off the
 * main thread reach those two through virtual dispatch, so the dialogs and hooks still run on the
 * main thread. The tasks call ActivityBase_.super methods directly so they do not loop back into
 * these overrides.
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
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityBase_
        extends ActivityBase {
    /**
     * Bound to the constructing thread's Looper, which is the main thread for activities.
     */
    private Handler handler = new Handler();

    public static class IntentBuilder_ {

    }

    @Override
    public void showRecordingResult(CGRecordingMonitor monitor, IRecordingResult result) {
        handler.post(new RecordingResultBaseTask(this, monitor, result));
    }

    @Override
    public void onCallStateChanged(SolutionConfig oldRecord, SolutionConfig newRecord) {
        handler.post(new CallStateBaseTask(this, oldRecord, newRecord));
    }

    private void onPreCreate(Bundle savedInstanceState) {
    }


    /**
     * initCustomButtons needs the new layout's title and badge views, so it runs only after
     * content is set.
     */
    private void onViewChanged() {
        initCustomButtons();
    }

    public ActivityBase_() {
    }

    @Override
    public void showRecordingStatus() {

        BackgroundExecutor.execute(new RefreshCallLogBaseTask(this));

    }

    /**
     * Request code 1 carries a newly drawn pattern to save. 10086 comes from startPatternVerify,
     * and any result but RESULT_OK closes the screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                handlePatternResult(data, resultCode);
                break;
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
     * onBackPressed exists only from API 5, so on older platforms a first back press, not a
     * repeat, is routed to it here; super still gets the event.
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

    @Override
    public void bindRecordingMonitor() {

        // The parent bind, and the pending-result dialog it may trigger, happen after onResume
        // returns.
        BackgroundExecutor.execute(new SyncCallLogBaseTask(this));

    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChanged();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChanged();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChanged();
    }

    /**
     * Runs on the handler's thread and calls the parent showRecordingResult directly, which picks
     * and shows the dialog.
     */
    class RecordingResultBaseTask implements Runnable {
        private final CGRecordingMonitor monitor;
        private final IRecordingResult result;

        RecordingResultBaseTask(ActivityBase_ activity, CGRecordingMonitor monitor, IRecordingResult result) {
            this.monitor = monitor;
            this.result = result;
        }

        @Override
        public void run() {
            ActivityBase_.super.showRecordingResult(monitor, result);
        }
    }

    class CallStateBaseTask implements Runnable {
        private final SolutionConfig oldRecord;
        private final SolutionConfig newRecord;

        CallStateBaseTask(ActivityBase_ activity, SolutionConfig oldRecord, SolutionConfig newRecord) {
            this.oldRecord = oldRecord;
            this.newRecord = newRecord;
        }

        @Override
        public void run() {
            ActivityBase_.super.onCallStateChanged(oldRecord, newRecord);
        }
    }

    class RefreshCallLogBaseTask implements Runnable {
        RefreshCallLogBaseTask(ActivityBase_ activity) {
        }

        @Override
        public void run() {
            ActivityBase_.super.showRecordingStatus();
        }
    }

    class SyncCallLogBaseTask implements Runnable {
        SyncCallLogBaseTask(ActivityBase_ activity) {
        }

        @Override
        public void run() {
            ActivityBase_.super.bindRecordingMonitor();
        }
    }

}
