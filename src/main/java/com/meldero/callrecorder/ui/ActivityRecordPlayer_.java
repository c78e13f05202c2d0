/*
 * Adds view binding and thread dispatch on top of ActivityRecordPlayer. Each setContentView
 * variant binds the seek bar, play button, text views and icon, then calls initCustomButtons.
 * Call-state and recording-result callbacks are posted to uiHandler. bindRecordingMonitor and
 * showRecordingStatus run the superclass versions on BackgroundExecutor, and onActivityResult
 * handles request codes 1 and 10086.
 */
package com.meldero.callrecorder.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meldero.callrecorder.CGRecordingMonitor;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityRecordPlayer_
    extends ActivityRecordPlayer
{

    /**
     * Separate from the superclass's playback handler; it only carries the posted superclass
     * callbacks.
     */
    private Handler uiHandler;

    /**
     * Runs after every setContentView, so the player's widget fields refer to the current layout
     * before initCustomButtons is called.
     */
    private void bindPlayerViews() {
        progressBar = (SeekBar) findViewById(0x7f0e0082);
        playButton = (ImageButton) findViewById(0x7f0e0081);
        durationView = (TextView) findViewById(0x7f0e0083);
        positionView = (TextView) findViewById(0x7f0e0085);
        statusView = (TextView) findViewById(0x7f0e0084);
        iconView = (ImageView) findViewById(0x7f0e0080);
        initCustomButtons();
    }

    private void restoreState(Bundle bundle) {
    }

    @Override
    public void bindRecordingMonitor() {
        // Runs the superclass work on BackgroundExecutor, off the calling thread.
        BackgroundExecutor.execute(new PlayerSyncRunnable(this));
    }

    @Override
    public void onActivityResult(int i, int j, Intent intent) {
        // Request code 1 goes to handlePatternResult and 10086 to finishIfCancelled; any other
        // code ends after the superclass handling.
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
        // Posted so the superclass handling runs on uiHandler's thread, with both configs captured
        // in the runnable.
        uiHandler.post(new PlayerChangeRunnable(this, callrecord, callrecord1));
    }

    @Override
    public void onCreate(Bundle bundle) {
        restoreState(bundle);
        super.onCreate(bundle);
        // Setting the layout also binds the views through the overrides below.
        setContentView(0x7f03001a);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        // Below SDK level 5, a first press of key code 4 is forwarded to onBackPressed; the
        // superclass still receives the key.
        if (SdkVersionHelper.getSdkInt() < 5 && i == 4 && keyevent.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(i, keyevent);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        bindPlayerViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindPlayerViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams) {
        super.setContentView(view, layoutparams);
        bindPlayerViews();
    }

    @Override
    public void showRecordingResult(CGRecordingMonitor cgrecordingmonitor, CGRecordingMonitor.IRecordingResult irecordingresult) {
        uiHandler.post(new PlayerResultRunnable(this, cgrecordingmonitor, irecordingresult));
    }

    @Override
    public void showRecordingStatus() {
        BackgroundExecutor.execute(new PlayerReloadRunnable(this));
    }

    public ActivityRecordPlayer_() {
        uiHandler = new Handler();
    }

    /**
     * These inner runnables call ActivityRecordPlayer_.super directly. Calling the overridden
     * methods would schedule them again instead of doing the work.
     */
    class PlayerSyncRunnable implements Runnable {
        PlayerSyncRunnable(ActivityRecordPlayer_ activity) {
        }

        @Override
        public void run() {
            ActivityRecordPlayer_.super.bindRecordingMonitor();
        }
    }

    class PlayerReloadRunnable implements Runnable {
        PlayerReloadRunnable(ActivityRecordPlayer_ activity) {
        }

        @Override
        public void run() {
            ActivityRecordPlayer_.super.showRecordingStatus();
        }
    }

    class PlayerChangeRunnable implements Runnable {
        private final SolutionConfig oldRecord;
        private final SolutionConfig newRecord;

        PlayerChangeRunnable(ActivityRecordPlayer_ activity, SolutionConfig oldRecord, SolutionConfig newRecord) {
            this.oldRecord = oldRecord;
            this.newRecord = newRecord;
        }

        @Override
        public void run() {
            ActivityRecordPlayer_.super.onCallStateChanged(oldRecord, newRecord);
        }
    }

    class PlayerResultRunnable implements Runnable {
        private final CGRecordingMonitor monitor;
        private final CGRecordingMonitor.IRecordingResult result;

        PlayerResultRunnable(ActivityRecordPlayer_ activity, CGRecordingMonitor monitor, CGRecordingMonitor.IRecordingResult result) {
            this.monitor = monitor;
            this.result = result;
        }

        @Override
        public void run() {
            ActivityRecordPlayer_.super.showRecordingResult(monitor, result);
        }
    }
}
