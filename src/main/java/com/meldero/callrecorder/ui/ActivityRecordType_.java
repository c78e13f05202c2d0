/*
 * Extends the record-type screen by binding its widgets and click handlers each time content is
 * set, and by moving work between threads. Every setContentView overload calls
 * updateButtonVisibility, which fills the view fields, attaches one forwarding listener per button
 * and then runs initCustomButtons. showRecordingResult and onCallStateChanged are posted to a
 * Handler, so the base versions run on a later pass of its looper. showRecordingStatus and
 * bindRecordingMonitor run on BackgroundExecutor. onCreate sets the layout, which triggers the
 * binding, and adds the list fragment only on a first start.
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
import com.meldero.callrecorder.R;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityRecordType_ extends ActivityRecordType {

    /**
     * Created in the field initializer, so it is tied to the looper of the thread that constructs
     * the activity; the posted overrides below run there.
     */
    private Handler handler_ = new Handler();

    /**
     * Each field is cast from findViewById, so a view with a matching ID but another type throws
     * ClassCastException, and an absent ID leaves the field null. Listeners go only on views that
     * exist. initCustomButtons comes last so it sees the fields already set.
     */
    private void updateButtonVisibility() {
        moreButton = ((Button) findViewById(R.id.moreButton));
        cancelButton = ((Button) findViewById(R.id.cancelButton));
        titleView = ((TextView) findViewById(R.id.titleView));
        searchButton = ((Button) findViewById(R.id.searchButton));
        badgeButton2 = ((BadgeButton) findViewById(R.id.badgeButton2));
        toggleButton = ((ToggleButton) findViewById(R.id.toggleButton));
        doneButton = ((Button) findViewById(R.id.doneButton));
        {
            View view = findViewById(R.id.toggleButton);
            if (view!= null) {
                view.setOnClickListener(new RecordTypeSwitchClickListener(this));
            }
        }
        {
            View view = findViewById(R.id.moreButton);
            if (view!= null) {
                view.setOnClickListener(new RecordTypeRightButtonClickListener(this));
            }
        }
        {
            View view = findViewById(R.id.cancelButton);
            if (view!= null) {
                // Clicks on cancelButton reach onExitEditClick; searchButton reaches
                // onEnterEditClick and doneButton reaches onDoneClick.
                view.setOnClickListener(new RecordTypeBadgeButtonClickListener(this));
            }
        }
        {
            View view = findViewById(R.id.searchButton);
            if (view!= null) {
                view.setOnClickListener(new RecordTypePrefsClickListener(this));
            }
        }
        {
            View view = findViewById(R.id.doneButton);
            if (view!= null) {
                view.setOnClickListener(new RecordTypeTitleClickListener(this));
            }
        }
        initCustomButtons();
    }

    private void restoreState(Bundle savedInstanceState) {
    }

    /**
     * Returns at once; the base method runs on a later pass of the Handler's looper with the
     * captured monitor and record.
     */
    @Override
    public void showRecordingResult(final CGRecordingMonitor monitor, final IRecordingResult record) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ActivityRecordType_.super.showRecordingResult(monitor, record);
            }
        });
    }

    /**
     * Deferred the same way, with the two config references passed in at call time.
     */
    @Override
    public void onCallStateChanged(final SolutionConfig oldConfig, final SolutionConfig newConfig) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ActivityRecordType_.super.onCallStateChanged(oldConfig, newConfig);
            }
        });
    }

    /**
     * Runs the base method on BackgroundExecutor's thread and returns at once, so the base code
     * runs off the thread that owns the views.
     */
    @Override
    public void showRecordingStatus() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ActivityRecordType_.super.showRecordingStatus();
            }
        });
    }

    /**
     * super runs first. Request code 10086 then passes the result code to finishIfCancelled, and
     * request code 1 passes the data and result code to handlePatternResult; other codes are left
     * to super alone.
     */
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

    /**
     * restoreState runs before super.onCreate. setContentView then binds the widgets, so the view
     * fields are usable once it returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recordtype);
        // The support fragments cannot come from a layout tag on this platform, so the list is
        // added here under the tag the screen looks it up by.
        if (savedInstanceState == null) {
            // On a restart the fragment manager restores the fragment itself, and adding it again
            // would put a second copy in the container; in this method listFragment is assigned
            // only on a first start.
            listFragment = new FragmentListNew_();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_list, listFragment, "fragment_list").commit();
        }
    }

    /**
     * On SDK levels below 5 a first, non-repeated back press is sent to onBackPressed; on every
     * level the event still goes on to super, and super's return value is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt() < 5) if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binding runs on BackgroundExecutor, and this call returns before it finishes.
     */
    @Override
    public void bindRecordingMonitor() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ActivityRecordType_.super.bindRecordingMonitor();
            }
        });
    }

    /**
     * Each overload binds again after the content changes, so the fields and listeners refer to
     * the layout just set.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        updateButtonVisibility();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        updateButtonVisibility();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        updateButtonVisibility();
    }


    /**
     * Each nested listener holds the activity it was built with and forwards the clicked view to
     * one activity method; this one sends toggle clicks to onToggleClick, and the next sends
     * moreButton clicks to showPopupMenu.
     */
    static class RecordTypeSwitchClickListener implements View.OnClickListener {
        private final ActivityRecordType_ activity;

        RecordTypeSwitchClickListener(ActivityRecordType_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.onToggleClick(v);
        }
    }

    static class RecordTypeRightButtonClickListener implements View.OnClickListener {
        private final ActivityRecordType_ activity;

        RecordTypeRightButtonClickListener(ActivityRecordType_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showPopupMenu(v);
        }
    }

    static class RecordTypeBadgeButtonClickListener implements View.OnClickListener {
        private final ActivityRecordType_ activity;

        RecordTypeBadgeButtonClickListener(ActivityRecordType_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.onExitEditClick(v);
        }
    }

    static class RecordTypePrefsClickListener implements View.OnClickListener {
        private final ActivityRecordType_ activity;

        RecordTypePrefsClickListener(ActivityRecordType_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.onEnterEditClick(v);
        }
    }

    static class RecordTypeTitleClickListener implements View.OnClickListener {
        private final ActivityRecordType_ activity;

        RecordTypeTitleClickListener(ActivityRecordType_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.onDoneClick(v);
        }
    }

}
