/*
 * Login activity that injects the application object before creation, binds fields and click
 * handlers after each setContentView, and moves work between threads. performLogin,
 * bindRecordingMonitor and showRecordingStatus run on BackgroundExecutor. onLoginError,
 * showRecordingResult and onCallStateChanged are posted to the main thread at once, while
 * onLoginSuccess is posted after a 1000 ms delay. A login started from the UI therefore returns
 * immediately, and its outcome reaches the parent's handlers on the main thread. Activity results
 * are routed by request code to the parent's pattern, rebind, recovery and base handlers.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.callrecorder.CGApplication;
import com.meldero.callrecorder.CGRecordingMonitor;
import com.meldero.callrecorder.CGRecordingMonitor.IRecordingResult;
import com.garrezo.lib.api.ApiException;
import com.garrezo.lib.account.UserAccount;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityLogin_
    extends ActivityLogin
{

    private Handler handler = new Handler();

    public static ActivityLogin_$IntentBuilder_ newIntentBuilder(Context context) {
        return new ActivityLogin_$IntentBuilder_(context);
    }

    private void injectExtras(Bundle savedInstanceState) {
        // app is assigned before super.onCreate, so it is already set for anything the parent does
        // during creation.
        app = ((CGApplication) getApplication());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(com.meldero.callrecorder.R.layout.activity_login);
    }

    private void initViews() {
        descriptionView = ((TextView) findViewById(com.meldero.callrecorder.R.id.login_description));
        optionsLayout = ((LinearLayout) findViewById(com.meldero.callrecorder.R.id.login_options_layout));
        usernameField = ((EditText) findViewById(com.meldero.callrecorder.R.id.login_text_username));
        passwordField = ((EditText) findViewById(com.meldero.callrecorder.R.id.login_text_password));
        forgotButton = ((Button) findViewById(com.meldero.callrecorder.R.id.login_button_forgotpass));
        rememberCheckBox = ((CheckBox) findViewById(com.meldero.callrecorder.R.id.login_remember_password));
        // The forgot-password button is looked up twice: once as forgotButton above, and again
        // here to attach the recovery listener.
        View view1 = findViewById(com.meldero.callrecorder.R.id.login_button_forgotpass);
        if(view1 != null) {
            view1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    openFindPassword();
                }
            });
        }
        View view2 = findViewById(com.meldero.callrecorder.R.id.login_description);
        // Tapping the description text opens registration.
        if(view2 != null) {
            view2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    openRegister();
                }
            });
        }
        View view3 = findViewById(2131624046);
        // This view submits the login.
        if(view3 != null) {
            view3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    resetRecordingMonitor();
                }
            });
        }
        // Runs only after all fields and listeners have been set.
        initCustomButtons();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initViews();
    }

    @Override
    public void showRecordingResult(final CGRecordingMonitor monitor, final IRecordingResult result) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                ActivityLogin_.super.showRecordingResult(monitor, result);
            }
        });
    }

    @Override
    public void onCallStateChanged(final SolutionConfig oldRecord, final SolutionConfig newRecord) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                ActivityLogin_.super.onCallStateChanged(oldRecord, newRecord);
            }
        });
    }

    @Override
    public void performLogin(final UserAccount account) {
        // Runs off the main thread; the parent calls onLoginSuccess or onLoginError from inside
        // performLogin, and the overrides below bring that result back to the main thread.
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                ActivityLogin_.super.performLogin(account);
            }
        });
    }

    @Override
    public void onLoginError(final ApiException e) {
        // Posted without delay, so an error shows as soon as the request fails.
        handler.post(new Runnable() {

            @Override
            public void run() {
                ActivityLogin_.super.onLoginError(e);
            }
        });
    }

    @Override
    public void showRecordingStatus() {
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                ActivityLogin_.super.showRecordingStatus();
            }
        });
    }

    @Override
    public void onLoginSuccess() {
        // The success handling runs 1000 ms after the login call returns, and the progress dialog
        // stays visible until then.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                ActivityLogin_.super.onLoginSuccess();
            }
        }, 1000L);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The parent's handler runs first for every request code.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 0 is the lock-pattern creation started in onLoginSuccess.
            case 0:
                onPatternResult(resultCode, data);
                break;
            // Code 1 feeds onRebindResult and then handlePatternResult, so an OK result resubmits
            // the login before the pattern handler runs.
            case 1:
                onRebindResult(resultCode);
                handlePatternResult(data, resultCode);
                break;
            case 10086:
                finishIfCancelled(resultCode);
                break;
            // Code 65530 is the password-recovery request from openFindPassword.
            case 65530:
                clearFields(resultCode);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On versions below 5, the first Back press is routed to onBackPressed by hand, and the
        // event still reaches super.
        if(SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void bindRecordingMonitor() {
        // Returns at once; the bind runs on BackgroundExecutor.
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                ActivityLogin_.super.bindRecordingMonitor();
            }
        });
    }

}
