/*
 * Extends ActivityRegister to bind its view fields and click handlers, and to move selected
 * base-class calls onto the right thread. onCreate stores the application object, runs the base
 * onCreate, then inflates the register layout. Each setContentView overload rebinds every view
 * field and listener, so base code can use those fields only after content is set. UI-facing
 * callbacks are posted to a Handler created on the constructing thread, while registration, the
 * account check, the recording status and monitor binding run on BackgroundExecutor. Results of
 * launched activities are dispatched by request code after the base handler runs.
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
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.meldero.callrecorder.CGApplication;
import com.meldero.callrecorder.CGRecordingMonitor;
import com.meldero.callrecorder.CGRecordingMonitor.IRecordingResult;
import com.meldero.callrecorder.module.impl.CGRegisterInfoV2;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityRegister_
    extends ActivityRegister
{

    /**
     * Tied to the Looper of the thread that constructs the activity; each post below runs there,
     * so workers can reach UI code through these overrides.
     */
    private Handler handler;

    /**
     * Static entry point; callers chain build() to get the launch Intent.
     */
    public static ActivityRegister_$IntentBuilder_ intentBuilder(Context context)
    {
        return new ActivityRegister_$IntentBuilder_(context);
    }

    /**
     * Casts getApplication() to CGApplication; it runs before super.onCreate, so the field is
     * already set if the base onCreate reads it.
     */
    private void initApplication(Bundle savedInstanceState)
    {
        app = ((CGApplication) getApplication());
    }

    /**
     * Assigns each view field by id with a cast to its type, attaches listeners only to views the
     * layout really has, and calls initCustomButtons last so it sees the bound fields.
     */
    private void validateInput()
    {
        smsicbutton = (SmsIdentifyingCodeButton)findViewById(com.meldero.callrecorder.R.id.smsButton);
        text_agreement = (TextView)findViewById(com.meldero.callrecorder.R.id.agreementText);
        switch_agreement = (ToggleButton)findViewById(com.meldero.callrecorder.R.id.toggleAgree);
        text_username = (EditText)findViewById(com.meldero.callrecorder.R.id.edtMobile);
        text_email = (EditText)findViewById(com.meldero.callrecorder.R.id.edtEmail);
        text_notice = (TextView)findViewById(com.meldero.callrecorder.R.id.textNotice);
        scroll_view = (ScrollView)findViewById(com.meldero.callrecorder.R.id.scrollView);
        button_submit = (Button)findViewById(com.meldero.callrecorder.R.id.buttonRegister);
        text_password = (EditText)findViewById(com.meldero.callrecorder.R.id.edtPassword);
        text_confirm = (EditText)findViewById(com.meldero.callrecorder.R.id.edtConfirm);
        // The agreement text, submit button and notice each get their own listener object, which
        // holds this activity and calls one base method.
        View view = findViewById(com.meldero.callrecorder.R.id.agreementText);
        if(view != null)
            view.setOnClickListener(new RegisterAgreementClickListener(this));
        view = findViewById(com.meldero.callrecorder.R.id.buttonRegister);
        if(view != null)
            view.setOnClickListener(new RegisterButtonClickListener(this));
        view = findViewById(com.meldero.callrecorder.R.id.textNotice);
        if(view != null)
            view.setOnClickListener(new RegisterNoticeClickListener(this));
        initCustomButtons();
    }

    /**
     * Posting defers the base dialog to the Handler's thread and returns before it shows, so a
     * background task such as doRegister may call it.
     */
    @Override
    public void showServerDialog(final int msgId)
    {
        handler.post(new Runnable() {
            @Override
            public void run()
            {
                ActivityRegister_.super.showServerDialog(msgId);
            }
        });
    }

    /**
     * The monitor and result are captured as finals and handed unchanged to the base method on the
     * Handler thread.
     */
    @Override
    public void showRecordingResult(final CGRecordingMonitor recordingMonitor, final IRecordingResult result)
    {
        handler.post(new Runnable() {
            @Override
            public void run()
            {
                ActivityRegister_.super.showRecordingResult(recordingMonitor, result);
            }
        });
    }

    /**
     * Returns at once; the base registration runs on a BackgroundExecutor thread, so it cannot
     * touch views directly and must reach the UI through posting overrides such as
     * onRegisterResult.
     */
    @Override
    public void doRegister(final CGRegisterInfoV2 registerInfo)
    {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run()
            {
                ActivityRegister_.super.doRegister(registerInfo);
            }
        });
    }

    /**
     * Both call-state arguments go unchanged, in the same order, to the base method on the Handler
     * thread.
     */
    @Override
    public void onCallStateChanged(final SolutionConfig callRecord, final SolutionConfig callRecord1)
    {
        handler.post(new Runnable() {
            @Override
            public void run()
            {
                ActivityRegister_.super.onCallStateChanged(callRecord, callRecord1);
            }
        });
    }

    /**
     * The int result is posted, so the base handler may update views even when a worker thread
     * calls this.
     */
    @Override
    public void onRegisterResult(final int result)
    {
        handler.post(new Runnable() {
            @Override
            public void run()
            {
                ActivityRegister_.super.onRegisterResult(result);
            }
        });
    }

    /**
     * Runs the base account check off the calling thread; the caller gets no return value and no
     * completion signal from this method.
     */
    @Override
    public void checkAccountExists()
    {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run()
            {
                ActivityRegister_.super.checkAccountExists();
            }
        });
    }

    /**
     * The base status call runs on an executor thread, not the UI thread.
     */
    @Override
    public void showRecordingStatus()
    {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run()
            {
                ActivityRegister_.super.showRecordingStatus();
            }
        });
    }

    /**
     * The base handler always runs first; then request code 1 passes the data and result code to
     * handlePatternResult, 111 passes only the result code to onGuidingResult, and 10086 passes it
     * to finishIfCancelled. Any other code gets no extra handling.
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

            case 111: 
                onGuidingResult(resultCode);
                break;

            case 10086: 
                finishIfCancelled(resultCode);
                break;
        }
    }

    /**
     * Order matters: the application field is set before super.onCreate, and setContentView comes
     * after it so the overridden version binds views once the base activity exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        initApplication(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(com.meldero.callrecorder.R.layout.activity_register);
    }

    /**
     * On SDK levels below 5, a first press of KEYCODE_BACK (4) also calls onBackPressed; for
     * example SDK 4, key 4, repeat count 0 calls it, while repeats or SDK 5 and up skip it. The
     * event always goes on to the base onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(SdkVersionHelper.getSdkInt() < 5 && keyCode == 4 && event.getRepeatCount() == 0)
            onBackPressed();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Monitor binding runs on BackgroundExecutor, so this returns before the binding is done.
     */
    @Override
    public void bindRecordingMonitor()
    {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run()
            {
                ActivityRegister_.super.bindRecordingMonitor();
            }
        });
    }

    /**
     * Binding follows super so findViewById searches the new content; setting content again
     * rebinds fields and attaches fresh listeners.
     */
    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        validateInput();
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        validateInput();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        validateInput();
    }

    /**
     * Creating the Handler here ties it to the constructing thread rather than to whichever thread
     * later posts.
     */
    public ActivityRegister_()
    {
        handler = new Handler();
    }

    /**
     * Tapping the agreement text calls showLicense on the activity it holds.
     */
    static class RegisterAgreementClickListener implements View.OnClickListener {
        private final ActivityRegister_ activity;

        RegisterAgreementClickListener(ActivityRegister_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.showLicense();
        }
    }

    /**
     * The register button calls submit on the base activity.
     */
    static class RegisterButtonClickListener implements View.OnClickListener {
        private final ActivityRegister_ activity;

        RegisterButtonClickListener(ActivityRegister_ activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.submit();
        }
    }

    /** The notice offers login to those who have an account. */
    static class RegisterNoticeClickListener implements View.OnClickListener {
        private final ActivityRegister_ activity;

        RegisterNoticeClickListener(ActivityRegister_ activity) {
            this.activity = activity;
        }

        /**
         * The tap is handed to resetRecordingMonitor on the held activity.
         */
        @Override
        public void onClick(View view) {
            activity.resetRecordingMonitor();
        }
    }
}
