/*
 * Edits one SolutionConfig for the recording settings screen and writes it back when the screen
 * pauses. onCallStateChanged takes the current and pending configs, falls back to a default when
 * none is given, and mirrors the mode, channel, enabled flag and auto or manual choice into the
 * widgets. Widget listeners then write user changes straight into config. Mode 3 stands for a
 * chosen channel, and modes 1, 4 and 5 stand for the fixed choices. Switching between auto and
 * manual shows progress, updates config on a worker thread and re-renders it through
 * onCallStateChanged on the UI thread.
 */
package com.meldero.callrecorder.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.CGApplication;
import com.meldero.callrecorder.CGEnvConfig;
import com.meldero.callrecorder.CGSharedPreferenceImpl;
import com.meldero.callrecorder.R;
import com.meldero.callrecorder.tools.CGRecordSolutionCollector;
import com.meldero.callrecorder.tools.CGUtil;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.garrezo.lib.callrecorder.RecordChannel;
import com.garrezo.lib.callrecorder.SolutionConfigManager;
import com.garrezo.lib.store.SolutionStore;

public class ActivityRecordingSetting extends ActivityBase {

    CGApplication app;
    
    /**
     * Passed to the collector on each save in resetRecordingMonitor.
     */
    boolean forceMode = false;
    
    /**
     * Set by the wait-answering check and kept apart from config.
     */
    boolean pendingFlag = false;

    ToggleButton switch_recording_enable;
    LinearLayout root_layout;
    ImageButton button_settings;
    RelativeLayout layout_wait_answering;
    TextView text_hotline;
    CGCheckableTextView check_wait_answering;
    CGRadioGroup channel_radios;
    RadioGroup group_channel_list;
    RadioGroup group_recording_mode;

    /**
     * The config being edited. It is null until onCallStateChanged first runs, which is why
     * several listeners check it first, and AutoModeThread may replace it with the cached remote
     * config.
     */
    SolutionConfig config;

    /**
     * Kept only to be passed back into onCallStateChanged after a mode switch; left unchanged when
     * current is null.
     */
    SolutionConfig pendingConfig;
    
    
    RadioButton findRadioButton (int id) {
        return ((RadioButton) findViewById(id));
    }
    
    /**
     * Called from outside and again from the mode callbacks to re-render. The mode picks a radio
     * button: 1, 4 and 5 check a fixed choice, 3 selects the stored channel, and any other value
     * throws RuntimeException.
     */
    @Override
    void onCallStateChanged(SolutionConfig current, SolutionConfig pending) {
        if (current == null) {
            this.config = SolutionConfig.createDefault();
        } else {
            this.config = current;
            pendingConfig = pending;
        }
        
        int mode = config.getMode();
        switch (mode) {
            case 1:
                findRadioButton(R.id.radio_record_acr).setChecked(true);
                break;
            case 3:
                // selectChannel also clears the fixed-choice group, and it throws if the stored id
                // is not in SolutionConfig.CHANNELS.
                selectChannel(config.getChannelId());                
                break;
            case 4:
                findRadioButton(R.id.radio_record_all).setChecked(true);
                break;
            case 5:
                findRadioButton(R.id.radio_record_no).setChecked(true);
                break;
            default:
                throw new RuntimeException("Unknown mode encounted: " + mode);
        }
        
        CGSharedPreferenceImpl pref = AppDelegate.getInstance().getPreferences();
        // The stored mode starts an initial auto or manual pass only on the first visit. The flag
        // is cleared right after the worker thread starts, so when the thread's callback calls
        // back into this method the branch is skipped and no loop forms.
        if (pref.isFirstRecordingSetting()) {
            if (mode == 4) {
                applyAutoMode();
            } else if (mode == 1) {
                applyManualMode();
            }
            pref.setFirstRecordingSetting(false);
        }
        
        boolean enabled = config.isEnabled();
        // Setting the switch and checking the mode group also fire their change listeners, which
        // write the same values back into config. The auto and manual radios' click listeners do
        // not fire, because programmatic checks are not clicks, so no mode thread starts here.
        switch_recording_enable.setChecked(enabled);
        
        boolean autoMode = config.isAutoMode();
        group_recording_mode
                .check(autoMode ? R.id.radio_auto_mode : R.id.radio_manual_mode);
        
    }
    
    /**
     * which is a channel id, not a position. channel_radios gets the index in SolutionConfig.CHANNELS,
     * e.g. an id found at index 2 checks position 2.
     */
    void selectChannel(int which) {
        RecordChannel[] all = SolutionConfig.CHANNELS;
        RecordChannel channel = null;
        int searchIndex = 0;
        
        // Takes the first entry with this id. If none matches, NullPointerException is thrown
        // before any widget or config has changed.
        for (int i = 0; i < all.length; i++) {
            if (all[i].getId() == which) {
                channel = all[i];
                searchIndex = i;
                break;
            }
        }
        
        if (channel == null)
            throw new NullPointerException("unknown channel for channelId " + which);
        
        channel_radios.setCheckedId(searchIndex);
        // Clearing the fixed-choice group keeps a channel and a fixed mode from both showing as
        // selected.
        group_channel_list.clearCheck();
        // The id itself is stored, not the index.
        config.setChannelId(which);
    }
    

    @Override
    void onCustomizeButtons() {
        setTitleRes(R.string.settings);
        
        final View.OnClickListener l = new RecordingModeClickListener(this);
        
        findRadioButton(R.id.radio_auto_mode).setOnClickListener(l);
        findRadioButton(R.id.radio_manual_mode).setOnClickListener(l);
        
        group_recording_mode.setOnCheckedChangeListener(new RecordingModeCheckedChangeListener(this));
        
        // When the env flag is false the check is hidden with GONE and gets no listener.
        if (CGEnvConfig.getBoolean("wait_answering_setting")) {
            check_wait_answering
                    .setCheckListener(new WaitAnsweringCheckListener(this));
        } else {
            check_wait_answering.setVisibility(View.GONE);
        }
        
        switch_recording_enable.setOnCheckedChangeListener(new RecordingEnableCheckedChangeListener(this));

        View.OnClickListener selectChannelListener = new ChannelClickListener(this);
        // All children of group_channel_list share one listener. A child whose id is none of the
        // three fixed choices only clears the channel selection.
        int count = group_channel_list.getChildCount();
        for (int i = 0 ; i < count ; i++) {
            group_channel_list.getChildAt(i)
                .setOnClickListener(selectChannelListener);
        }
        
        showRecordingStatus();
        
        channel_radios.setListener(new ChannelRadioGroupListener(this));
        text_hotline.setOnClickListener(new HotlineClickListener(this));
        button_settings.setOnClickListener(new SettingsButtonClickListener(this));
    }
    
    /**
     * Skipped while config is null. config is saved before collect runs, so the store already
     * holds it when the collector gets the same object and forceMode.
     */
    void resetRecordingMonitor() {
        if (config != null) {
            SolutionStore.save(getApplicationContext(), config);
            CGRecordSolutionCollector clt = new CGRecordSolutionCollector(getApplicationContext());
            clt.collect(config, forceMode);
        }
    }


    /**
     * Shows progress; AutoModeThread then updates config off the UI thread, and AutoModeCallback
     * hides the progress and re-renders.
     */
    void applyAutoMode() {
        showProgressRes(R.string.hint_prompt);
        AutoModeCallback timerProxy = new AutoModeCallback(this);
        new AutoModeThread(this, timerProxy).start();
    }
    
    /**
     * Same flow as applyAutoMode, but the thread only clears the auto flag.
     */
    void applyManualMode() {
        showProgressRes(R.string.hint_prompt);
        ManualModeCallback timerProxy = new ManualModeCallback(this);
        new ManualModeThread(this, timerProxy).start();
    }

    void openAutoDetection() {
        Intent intent = ActivityAutomaticDetection_.intent(this).build();
        startActivity(intent);
    }
    
    /**
     * Flips the switch; its checked-change listener then copies the new state into config's
     * enabled flag.
     */
    void toggleRecording() {
        boolean isChecked = !switch_recording_enable.isChecked();
        switch_recording_enable.setChecked(isChecked);
    }
    
    void callHotline() {
        // Dials a fixed number through CGUtil.dialNumber.
        final String hotline = "4000000000";
        CGUtil.dialNumber(this, hotline);
    }
    
    /**
     * Empty and without a super call, so the framework restores no widget state; the widgets show
     * only what onCallStateChanged sets.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * super.onPause runs first, then config is saved, so leaving the screen stores the edits made
     * so far.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resetRecordingMonitor();
    }

    /**
     * Empty and without a super call, so no view state is written into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    static class RecordingModeClickListener implements View.OnClickListener {
        private final ActivityRecordingSetting activity;

        RecordingModeClickListener(ActivityRecordingSetting activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Any view other than the auto radio starts manual mode; only the two mode radios get
            // this listener.
            if (v.getId() == R.id.radio_auto_mode) {
                activity.applyAutoMode();
            } else {
                activity.applyManualMode();
            }
        }
    }

    static class RecordingModeCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        private final ActivityRecordingSetting activity;

        RecordingModeCheckedChangeListener(ActivityRecordingSetting activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The null check covers a change that comes before onCallStateChanged has set config.
            if (activity.config != null) {
                activity.config.setAutoMode(checkedId == R.id.radio_auto_mode);
            }
        }
    }

    static class WaitAnsweringCheckListener implements CGCheckableTextView$ICheckChangedListener {
        private final ActivityRecordingSetting activity;

        WaitAnsweringCheckListener(ActivityRecordingSetting activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckChanged(boolean checked) {
            // Only the field changes; config is not touched.
            activity.pendingFlag = checked;
        }
    }

    static class RecordingEnableCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private final ActivityRecordingSetting activity;

        RecordingEnableCheckedChangeListener(ActivityRecordingSetting activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Same null guard as the mode group; a change before any config exists is dropped.
            if (activity.config != null) {
                activity.config.setEnabled(isChecked);
            }
        }
    }

    /**
     * The fixed modes: ACR 1, record all 4, no recording 5. Choosing one unchecks the channels.
     */
    static class ChannelClickListener implements View.OnClickListener {
        private final ActivityRecordingSetting activity;

        ChannelClickListener(ActivityRecordingSetting activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.radio_record_acr:
                    activity.config.setMode(1);
                    break;
                case R.id.radio_record_all:
                    activity.config.setMode(4);
                    break;
                case R.id.radio_record_no:
                    activity.config.setMode(5);
                    break;
            }
            // Setting -1 clears the channel selection. Ids outside the three cases leave the mode
            // as it was but still clear the channel selection.
            activity.channel_radios.setCheckedId(-1);
        }
    }

    /**
     * which is the position in SolutionConfig.CHANNELS; a chosen channel is mode 3.
     */
    static class ChannelRadioGroupListener implements DialogInterface.OnClickListener {
        private final ActivityRecordingSetting activity;

        ChannelRadioGroupListener(ActivityRecordingSetting activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Mode is set before selectChannel stores the id. Example: which 2 reads
            // CHANNELS[2].getId(); selectChannel finds that id at index 2 and checks position 2
            // again, unless an earlier entry shares the id. A which outside the array throws
            // ArrayIndexOutOfBoundsException.
            activity.config.setMode(3);
            activity.selectChannel(SolutionConfig.CHANNELS[which].getId());
        }
    }

    static class HotlineClickListener implements View.OnClickListener {
        private final ActivityRecordingSetting activity;

        HotlineClickListener(ActivityRecordingSetting activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.callHotline();
        }
    }

    static class SettingsButtonClickListener implements View.OnClickListener {
        private final ActivityRecordingSetting activity;

        SettingsButtonClickListener(ActivityRecordingSetting activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.openAutoDetection();
        }
    }

    /**
     * Back on the main thread after a mode thread: hides the progress and shows the config.
     */
    static class AutoModeCallback implements Runnable {
        private final ActivityRecordingSetting activity;

        AutoModeCallback(ActivityRecordingSetting activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.hideProgress();
            // config may now be the remote config, and pendingConfig is passed back unchanged. In
            // ActivityRecordingSetting_ this call is posted once more to that class's Handler.
            activity.onCallStateChanged(activity.config, activity.pendingConfig);
        }
    }

    /**
     * Same steps as AutoModeCallback, run after ManualModeThread.
     */
    static class ManualModeCallback implements Runnable {
        private final ActivityRecordingSetting activity;

        ManualModeCallback(ActivityRecordingSetting activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.hideProgress();
            activity.onCallStateChanged(activity.config, activity.pendingConfig);
        }
    }

    /**
     * Auto mode takes the solution the server gave (the cached remote config) when there is one,
     * and marks the config as auto.
     */
    static class AutoModeThread extends Thread {
        private final ActivityRecordingSetting activity;
        private final AutoModeCallback callback;

        AutoModeThread(ActivityRecordingSetting activity, AutoModeCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void run() {
            SolutionConfig remote = SolutionConfigManager.getInstance(
                    activity.getApplicationContext()).getCachedRemoteConfig();
            // Without a cached remote config, the current config is kept and only its auto flag
            // changes.
            if (remote != null) {
                activity.config = remote;
            }
            activity.config.setAutoMode(true);
            // The callback touches widgets, so it is sent back to the UI thread after config has
            // been written here.
            activity.runOnUiThread(callback);
        }
    }

    /**
     * Manual mode keeps the user's own choice and marks the config as manual.
     */
    static class ManualModeThread extends Thread {
        private final ActivityRecordingSetting activity;
        private final ManualModeCallback callback;

        ManualModeThread(ActivityRecordingSetting activity, ManualModeCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Like the auto thread, it writes config first and then hands the callback to the UI
            // thread.
            activity.config.setAutoMode(false);
            activity.runOnUiThread(callback);
        }
    }
}
