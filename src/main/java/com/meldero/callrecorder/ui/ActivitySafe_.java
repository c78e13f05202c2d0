/*
 * Extends ActivitySafe to bind the tab host, the action-bar views and their click handlers once
 * content is set, and to move selected base calls onto threads. onCreate runs an empty restore
 * step, the base onCreate, then inflates the safe layout, which binds through the setContentView
 * overrides. Recording-result and call-state callbacks are posted to a Handler made on the
 * constructing thread, while status and monitor binding run on BackgroundExecutor. Results of
 * launched activities are dispatched by request code after the base handler runs.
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
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivitySafe_
    extends ActivitySafe
{

    /**
     * Tied to the constructing thread's Looper; the posting overrides below run their base calls
     * there.
     */
    private Handler handler;

    /**
     * Assigns each field from the layout by id, attaches listeners to the buttons that exist, and
     * calls initCustomButtons last so base setup sees tabHost and the buttons.
     */
    private void updateButtonVisibility()
    {
        tabHost = (CGCustomeTabHost)findViewById(com.meldero.callrecorder.R.id.tabHost);
        toggleButton = (ToggleButton)findViewById(com.meldero.callrecorder.R.id.toggleButton);
        badgeButton2 = (BadgeButton)findViewById(com.meldero.callrecorder.R.id.badgeSyn);
        titleView = (TextView)findViewById(com.meldero.callrecorder.R.id.title);
        searchButton = (Button)findViewById(com.meldero.callrecorder.R.id.btnSearch);
        moreButton = (Button)findViewById(com.meldero.callrecorder.R.id.btnMore);
        cancelButton = (Button)findViewById(com.meldero.callrecorder.R.id.btnCancel);
        doneButton = (Button)findViewById(com.meldero.callrecorder.R.id.btnDone);
        // The search button enters edit mode, more opens the popup menu, cancel exits edit, done
        // runs onDoneClick and toggle runs onToggleClick; each passes the clicked view.
        View view = findViewById(com.meldero.callrecorder.R.id.btnSearch);
        if(view != null)
            view.setOnClickListener(new SafeSearchClickListener(this));
        view = findViewById(com.meldero.callrecorder.R.id.btnMore);
        if(view != null)
            view.setOnClickListener(new SafeMoreClickListener(this));
        view = findViewById(com.meldero.callrecorder.R.id.btnCancel);
        if(view != null)
            view.setOnClickListener(new SafeCancelClickListener(this));
        view = findViewById(com.meldero.callrecorder.R.id.btnDone);
        if(view != null)
            view.setOnClickListener(new SafeDoneClickListener(this));
        view = findViewById(com.meldero.callrecorder.R.id.toggleButton);
        if(view != null)
            view.setOnClickListener(new SafeToggleClickListener(this));
        initCustomButtons();
    }

    /**
     * Ignores the saved Bundle; nothing is restored before super.onCreate.
     */
    private void restoreState(Bundle bundle)
    {
    }

    /**
     * Arguments are captured as finals and replayed on the Handler thread, so callers on any
     * thread may use this.
     */
    @Override
    public void showRecordingResult(final CGRecordingMonitor recordingMonitor, final CGRecordingMonitor.IRecordingResult result)
    {
        handler.post(new Runnable() {
            @Override
            public void run()
            {
                ActivitySafe_.super.showRecordingResult(recordingMonitor, result);
            }
        });
    }

    /**
     * Both call-state arguments reach the base method unchanged, on the Handler thread.
     */
    @Override
    public void onCallStateChanged(final SolutionConfig callRecord, final SolutionConfig callRecord1)
    {
        handler.post(new Runnable() {
            @Override
            public void run()
            {
                ActivitySafe_.super.onCallStateChanged(callRecord, callRecord1);
            }
        });
    }

    /**
     * The base status call runs on an executor thread and this returns at once.
     */
    @Override
    public void showRecordingStatus()
    {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run()
            {
                ActivitySafe_.super.showRecordingStatus();
            }
        });
    }

    /**
     * Base handling first; request code 1 goes to handlePatternResult and 10086 to
     * finishIfCancelled, while other codes, 111 included, get nothing more here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode)
        {
            case 1:
                handlePatternResult(data, resultCode);
                break;

            case 10086: 
                finishIfCancelled(resultCode);
                break;
        }
    }

    /**
     * setContentView comes after super.onCreate so the bound views and listeners exist before any
     * later lifecycle step uses tabHost.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(com.meldero.callrecorder.R.layout.activity_safe);
    }

    /**
     * Below SDK 5, a first press of KEYCODE_BACK (4) also calls onBackPressed; the key still
     * reaches the base handler either way.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(SdkVersionHelper.getSdkInt() < 5 && keyCode == 4 && event.getRepeatCount() == 0)
            onBackPressed();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Monitor binding is handed to BackgroundExecutor and may finish after this returns.
     */
    @Override
    public void bindRecordingMonitor()
    {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run()
            {
                ActivitySafe_.super.bindRecordingMonitor();
            }
        });
    }

    /**
     * Every overload binds after super so lookups search the new content; a second call rebinds
     * all fields and listeners.
     */
    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        updateButtonVisibility();
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        updateButtonVisibility();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        updateButtonVisibility();
    }

    /**
     * The Handler created here belongs to the thread constructing the activity.
     */
    public ActivitySafe_()
    {
        handler = new Handler();
    }

    /**
     * These are inner classes, so each also keeps an implicit reference to the enclosing activity,
     * the same object passed in.
     */
    class SafeSearchClickListener implements View.OnClickListener
    {
        private final ActivitySafe_ activity;

        SafeSearchClickListener(ActivitySafe_ activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View view)
        {
            activity.onEnterEditClick(view);
        }
    }

    class SafeMoreClickListener implements View.OnClickListener
    {
        private final ActivitySafe_ activity;

        SafeMoreClickListener(ActivitySafe_ activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View view)
        {
            activity.showPopupMenu(view);
        }
    }

    class SafeCancelClickListener implements View.OnClickListener
    {
        private final ActivitySafe_ activity;

        SafeCancelClickListener(ActivitySafe_ activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View view)
        {
            activity.onExitEditClick(view);
        }
    }

    class SafeDoneClickListener implements View.OnClickListener
    {
        private final ActivitySafe_ activity;

        SafeDoneClickListener(ActivitySafe_ activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View view)
        {
            activity.onDoneClick(view);
        }
    }

    class SafeToggleClickListener implements View.OnClickListener
    {
        private final ActivitySafe_ activity;

        SafeToggleClickListener(ActivitySafe_ activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View view)
        {
            activity.onToggleClick(view);
        }
    }
}
