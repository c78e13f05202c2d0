/*
 * Extends ActivityShell to read launch extras, bind action-bar views and clicks, and move selected
 * base calls onto threads. Extras are read before super.onCreate and again whenever setIntent
 * replaces the intent, so title and fragmentClassName follow the latest intent. Each
 * setContentView overload binds the buttons and listeners. Recording-result and call-state
 * callbacks post to a Handler made on the constructing thread, while status and monitor binding
 * run on BackgroundExecutor. Results of launched activities are dispatched by request code after
 * the base handler runs.
 */
package com.meldero.callrecorder.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

public final class ActivityShell_
    extends ActivityShell
{

    /**
     * Tied to the constructing thread's Looper; the two posting overrides run their base calls
     * there.
     */
    private Handler handler;

    /**
     * Looks up each action-bar view by id, attaches listeners to those present, then calls
     * initCustomButtons so base setup sees the fields.
     */
    private void createFragment()
    {
        moreButton = (Button)findViewById(com.meldero.callrecorder.R.id.btnMore);
        doneButton = (Button)findViewById(com.meldero.callrecorder.R.id.btnDone);
        toggleButton = (ToggleButton)findViewById(com.meldero.callrecorder.R.id.toggleButton);
        searchButton = (Button)findViewById(com.meldero.callrecorder.R.id.btnSearch);
        cancelButton = (Button)findViewById(com.meldero.callrecorder.R.id.btnCancel);
        badgeButton2 = (BadgeButton)findViewById(com.meldero.callrecorder.R.id.badgeSyn);
        titleView = (TextView)findViewById(com.meldero.callrecorder.R.id.title);
        View view = findViewById(com.meldero.callrecorder.R.id.btnMore);
        if(view != null)
            view.setOnClickListener(new ShellMoreClickListener(this));
        view = findViewById(com.meldero.callrecorder.R.id.toggleButton);
        if(view != null)
            view.setOnClickListener(new ShellToggleClickListener(this));
        view = findViewById(com.meldero.callrecorder.R.id.btnDone);
        if(view != null)
            view.setOnClickListener(new ShellDoneClickListener(this));
        view = findViewById(com.meldero.callrecorder.R.id.btnSearch);
        if(view != null)
            view.setOnClickListener(new ShellSearchClickListener(this));
        view = findViewById(com.meldero.callrecorder.R.id.btnCancel);
        if(view != null)
            view.setOnClickListener(new ShellCancelClickListener(this));
        initCustomButtons();
    }

    /**
     * Reads extra_title and extra_fragment_class only when present; missing keys or no extras
     * leave the fields as they were. A value of another type throws ClassCastException at the
     * String cast, which is logged and leaves that field unchanged, and the other key is still
     * read.
     */
    private void readExtras()
    {
        Bundle extras_ = getIntent().getExtras();
        if(extras_ != null)
        {
            if(extras_.containsKey("extra_title"))
                try
                {
                    title = (String)castExtra(extras_.get("extra_title"));
                }
                catch(ClassCastException e)
                {
                    Log.e("ActivityShell_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            if(extras_.containsKey("extra_fragment_class"))
                try
                {
                    fragmentClassName = (String)castExtra(extras_.get("extra_fragment_class"));
                }
                catch(ClassCastException e)
                {
                    Log.e("ActivityShell_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
        }
    }

    /**
     * Returns its argument untouched; the type check happens at the String cast in the caller,
     * inside its try.
     */
    private Object castExtra(Object obj)
    {
        return obj;
    }

    /**
     * The saved Bundle is ignored; values come only from the intent extras.
     */
    private void initExtras(Bundle savedInstanceState)
    {
        readExtras();
    }

    /**
     * Arguments are captured as finals and passed to the base method on the Handler thread.
     */
    @Override
    public void showRecordingResult(final CGRecordingMonitor recordingMonitor, final CGRecordingMonitor.IRecordingResult result)
    {
        handler.post(new Runnable() {
            @Override
            public void run()
            {
                ActivityShell_.super.showRecordingResult(recordingMonitor, result);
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
                ActivityShell_.super.onCallStateChanged(callRecord, callRecord1);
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
                ActivityShell_.super.showRecordingStatus();
            }
        });
    }

    /**
     * Base handling first; request code 1 goes to handlePatternResult and 10086 to
     * finishIfCancelled, and any other code gets nothing more.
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
     * Extras are read before super.onCreate so base setup already sees title and
     * fragmentClassName.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        initExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(com.meldero.callrecorder.R.layout.activity_shell);
    }

    /**
     * Below SDK 5, a first press of KEYCODE_BACK (4) also calls onBackPressed; repeats skip it,
     * and the base handler always gets the key.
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
                ActivityShell_.super.bindRecordingMonitor();
            }
        });
    }

    /**
     * Binding follows super so lookups search the new content; a second call binds and attaches
     * listeners again.
     */
    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        createFragment();
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        createFragment();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        createFragment();
    }

    /**
     * readExtras takes extras from getIntent(), so it must run after the base stores the new
     * intent.
     */
    @Override
    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        readExtras();
    }

    /**
     * The Handler belongs to the thread that constructs the activity.
     */
    public ActivityShell_()
    {
        handler = new Handler();
    }

    /**
     * The search button enters edit mode, more opens the popup menu, cancel exits edit, done runs
     * onDoneClick and toggle runs onToggleClick; each passes the clicked view.
     */
    class ShellSearchClickListener implements View.OnClickListener
    {
        private final ActivityShell_ activity;

        ShellSearchClickListener(ActivityShell_ activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View view)
        {
            activity.onEnterEditClick(view);
        }
    }

    class ShellMoreClickListener implements View.OnClickListener
    {
        private final ActivityShell_ activity;

        ShellMoreClickListener(ActivityShell_ activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View view)
        {
            activity.showPopupMenu(view);
        }
    }

    class ShellCancelClickListener implements View.OnClickListener
    {
        private final ActivityShell_ activity;

        ShellCancelClickListener(ActivityShell_ activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View view)
        {
            activity.onExitEditClick(view);
        }
    }

    class ShellDoneClickListener implements View.OnClickListener
    {
        private final ActivityShell_ activity;

        ShellDoneClickListener(ActivityShell_ activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View view)
        {
            activity.onDoneClick(view);
        }
    }

    class ShellToggleClickListener implements View.OnClickListener
    {
        private final ActivityShell_ activity;

        ShellToggleClickListener(ActivityShell_ activity)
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
