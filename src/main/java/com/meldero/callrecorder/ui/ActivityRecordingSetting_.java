/*
 * Extends the recording settings screen with widget binding, extra click handlers and thread
 * hand-offs. onCreate stores the application object before super.onCreate and then sets the
 * layout. Every setContentView overload calls bindViews6 to fill the view fields and attach
 * listeners before initCustomButtons. onCallStateChanged and showRecordingResult are posted to a
 * Handler, so their base versions run on a later looper pass, while showRecordingStatus and
 * bindRecordingMonitor run on BackgroundExecutor.
 */
package com.meldero.callrecorder.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.meldero.callrecorder.CGApplication;
import com.meldero.callrecorder.CGRecordingMonitor;
import com.meldero.callrecorder.CGRecordingMonitor.IRecordingResult;
import com.meldero.callrecorder.R;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityRecordingSetting_ extends ActivityRecordingSetting {

    /**
     * Tied to the looper of the thread that constructs the activity.
     */
    private Handler handler_ = new Handler();

    /**
     * Runs before super.onCreate, so app is set before any base-class setup.
     */
    private void initApplication(Bundle savedInstanceState) {
        app = ((CGApplication) getApplication());
    }

    /**
     * Casts each view to its field type, so a matching ID of another type throws
     * ClassCastException and an absent ID leaves null. help_icon, recording_warning and
     * layout_wait_answering get listeners only if present, and initCustomButtons runs last, after
     * the fields are set.
     */
    private void bindViews6() {
        group_channel_list = ((RadioGroup) findViewById(R.id.group_channel_list));
        layout_wait_answering = ((RelativeLayout) findViewById(R.id.layout_wait_answering));
        check_wait_answering = ((CGCheckableTextView) findViewById(R.id.check_wait_answering));
        text_hotline = ((TextView) findViewById(R.id.text_hotline));
        channel_radios = ((CGRadioGroup) findViewById(R.id.channel_radios));
        switch_recording_enable = ((ToggleButton) findViewById(R.id.switch_recording_enable));
        button_settings = ((ImageButton) findViewById(R.id.button_settings));
        root_layout = ((LinearLayout) findViewById(R.id.root_layout));
        group_recording_mode = ((RadioGroup) findViewById(R.id.group_recording_mode));
        {
            View view = findViewById(R.id.help_icon);
            if (view!= null) {
                view.setOnClickListener(new HelpIconClickListener(this));
            }
        }
        {
            View view = findViewById(R.id.recording_warning);
            if (view!= null) {
                view.setOnClickListener(new RecordingWarningClickListener(this));
            }
        }
        {
            View view = findViewById(R.id.layout_wait_answering);
            if (view!= null) {
                view.setOnClickListener(new WaitAnsweringLayoutClickListener(this));
            }
        }
        initCustomButtons();
    }

    @Override
    public void showRecordingResult(final CGRecordingMonitor monitor, final IRecordingResult record) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ActivityRecordingSetting_.super.showRecordingResult(monitor, record);
            }
        });
    }

    @Override
    public void onCallStateChanged(final SolutionConfig oldConfig, final SolutionConfig newConfig) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ActivityRecordingSetting_.super.onCallStateChanged(oldConfig, newConfig);
            }
        });
    }

    @Override
    public void showRecordingStatus() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ActivityRecordingSetting_.super.showRecordingStatus();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,data);
        switch (requestCode) {
            case 10086:
                finishIfCancelled(resultCode);
                break;
            case 1:
                handlePatternResult(data, resultCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initApplication(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt() < 5) if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void bindRecordingMonitor() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ActivityRecordingSetting_.super.bindRecordingMonitor();
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindViews6();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindViews6();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindViews6();
    }


    static class HelpIconClickListener implements View.OnClickListener {
        private final ActivityRecordingSetting_ activity;

        HelpIconClickListener(ActivityRecordingSetting_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Starts the guide screen by class name; if no activity of that name is declared,
            // startActivity throws ActivityNotFoundException.
            activity.startActivity(new Intent().setClassName(activity, "com.meldero.callrecorder.ui.ActivityUserGuide_"));
        }
    }

    static class RecordingWarningClickListener implements View.OnClickListener {
        private final ActivityRecordingSetting_ activity;

        RecordingWarningClickListener(ActivityRecordingSetting_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Flips the enable switch, whose listener updates config.
            activity.toggleRecording();
        }
    }

    static class WaitAnsweringLayoutClickListener implements View.OnClickListener {
        private final ActivityRecordingSetting_ activity;

        WaitAnsweringLayoutClickListener(ActivityRecordingSetting_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // A tap anywhere on the row runs the check view's own click handling, as if the check
            // itself were tapped.
            activity.check_wait_answering.performClick();
        }
    }

}
