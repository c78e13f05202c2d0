/*
 * Subclass of ActivityFindPwd that binds its views and moves its methods onto the right threads.
 * onCreate sets the layout, and each setContentView variant rebinds the three text fields and the
 * reset button before initCustomButtons. resetPassword, showRecordingStatus and
 * bindRecordingMonitor run their parent bodies on BackgroundExecutor. onResetSuccess,
 * showCloudError, onCallStateChanged and showRecordingResult are posted to handler, so a
 * background reset reports back on the main thread.
 */
package com.meldero.callrecorder.ui;

import com.meldero.callrecorder.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meldero.callrecorder.CGRecordingMonitor;
import com.meldero.callrecorder.CGRecordingMonitor.IRecordingResult;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.garrezo.lib.cloud.CloudException;
import com.garrezo.lib.cloud.ResetRequest;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityFindPwd_ extends ActivityFindPwd {
    /**
     * Created with the activity, so it is tied to the Looper of the thread that constructs the
     * activity, the main thread, and every post runs there.
     */
    private Handler handler = new Handler();

    public static ActivityFindPwd_$IntentBuilder_ createIntent(Context context) {
        return new ActivityFindPwd_$IntentBuilder_(context);
    }

    private void injectExtras(Bundle bundle) {
    }

    @Override
    public void onCallStateChanged(final SolutionConfig record, final SolutionConfig record2) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ActivityFindPwd_.super.onCallStateChanged(record, record2);
            }
        });
    }

    @Override
    public void onResetSuccess() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ActivityFindPwd_.super.onResetSuccess();
            }
        });
    }

    /**
     * The blocking cloud call runs off the main thread; its success and error callbacks come back
     * through the posted overrides in this class.
     */
    @Override
    public void resetPassword(final ResetRequest resetRequest) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ActivityFindPwd_.super.resetPassword(resetRequest);
            }
        });
    }

    @Override
    public void showCloudError(final CloudException cloudException) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ActivityFindPwd_.super.showCloudError(cloudException);
            }
        });
    }

    @Override
    public void showRecordingResult(final CGRecordingMonitor cgRecordingMonitor,
            final IRecordingResult iRecordingResult) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ActivityFindPwd_.super.showRecordingResult(cgRecordingMonitor, iRecordingResult);
            }
        });
    }

    @Override
    public void showRecordingStatus() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ActivityFindPwd_.super.showRecordingStatus();
            }
        });
    }

    @Override
    public void bindRecordingMonitor() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ActivityFindPwd_.super.bindRecordingMonitor();
            }
        });
    }

    /**
     * Request code 1 goes to handlePatternResult and 10086 to finishIfCancelled; other codes get
     * only the parent call.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        switch (i) {
            case 1:
                handlePatternResult(intent, i2);
                return;
            case 10086:
                finishIfCancelled(i2);
                return;
            default:
                return;
        }
    }

    /**
     * Extras are injected before super.onCreate, and the layout is set after it, which in turn
     * binds the views.
     */
    @Override
    public void onCreate(Bundle bundle) {
        injectExtras(bundle);
        super.onCreate(bundle);
        setContentView(2130903051);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is KeyEvent.KEYCODE_BACK. Below SDK level 5 the platform does not call
        // onBackPressed itself, so the first press, not repeats, is routed there before normal key
        // handling.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (i == 4 && keyEvent.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        bindViews3();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindViews3();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        bindViews3();
    }

    /**
     * The fields stay null if the layout lacks those ids. The click listener is set only when the
     * button exists, and initCustomButtons runs last so the views are in place.
     */
    private void bindViews3() {
        this.phone = (EditText) findViewById(R.id.phone);
        this.newPassword = (EditText) findViewById(R.id.newPassword);
        this.confirmPassword = (EditText) findViewById(R.id.confirmPassword);
        View findViewById = findViewById(R.id.button);
        if (findViewById != null) {
            findViewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    button();
                }
            });
        }
        initCustomButtons();
    }
}
