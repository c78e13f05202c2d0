/*
 * Concrete message-center activity that binds its layout and routes work between threads. Every
 * setContentView overload calls bindViews, which looks up messageFragment by its fragment id and
 * then initializes the custom buttons. The fragment is assigned before that step because the
 * button hooks in the parent call into it. Recording callbacks are posted to a Handler on the UI
 * thread, while status display and monitor binding run through BackgroundExecutor. Activity
 * results with request code 1 or 10086 go to the pattern and cancellation handlers.
 */
package com.meldero.callrecorder.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldero.callrecorder.CGRecordingMonitor;
import com.meldero.callrecorder.CGRecordingMonitor.IRecordingResult;
import com.meldero.callrecorder.R;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityMessageCenter_ extends ActivityMessageCenter {

    /**
     * Created during construction, so it uses the looper of the thread that builds the activity,
     * which for an activity is the UI thread; every posted call runs there.
     */
    private Handler handler = new Handler();

    @Override
    public void showRecordingResult(final CGRecordingMonitor aRecordingMonitor, final CGRecordingMonitor.IRecordingResult aResult)
    {
        // Posting defers the superclass call to the handler's thread, so callers on any thread get
        // UI-thread delivery; it runs after the current message finishes, not immediately.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ActivityMessageCenter_.super.showRecordingResult(aRecordingMonitor, aResult);
            }
        });
    }
    
    @Override
    public void onCallStateChanged(final SolutionConfig oldRecord, final SolutionConfig record) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ActivityMessageCenter_.super.onCallStateChanged(oldRecord, record);
            }
        });
    }
    
    @Override
    public void showRecordingStatus() {
        // The inherited status method runs on a BackgroundExecutor worker thread, not on the UI
        // thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ActivityMessageCenter_.super.showRecordingStatus();
            }
        });
    }

    /**
     * Returns null when the activity is not a FragmentActivity; otherwise it asks the support
     * fragment manager by container id, which can also give null if no fragment is attached there
     * yet.
     */
    private Fragment findFragment(int id) {
        if (this instanceof FragmentActivity) {
            return getSupportFragmentManager().findFragmentById(id);
        }
        return null;

    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only codes 1 and 10086 are handled here; any other code gets only the superclass
        // handling.
        switch (requestCode) {
        case 1:
            this.handlePatternResult(data, resultCode);
            break;
        case 10086:
            this.finishIfCancelled(resultCode);
            break;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Extras come before super.onCreate, and setContentView comes after it, so bindViews runs
        // once the base activity exists.
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // API levels below 5 do not route the back key to onBackPressed by themselves
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == 4 && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void bindRecordingMonitor() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ActivityMessageCenter_.super.bindRecordingMonitor();
            }
        });
    }

    private void injectExtras(Bundle savedInstanceState) {

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Rebinding after every content change keeps messageFragment pointing at the fragment in
        // the current layout.
        bindViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindViews();
    }

    private void bindViews() {
        // The cast expects the fragment in the base_fragment container to be a
        // FragmentMessageUnit; a null lookup is stored as-is.
        messageFragment = (FragmentMessageUnit)findFragment(R.id.base_fragment);
        // The overridden button hooks use messageFragment, so it is assigned before buttons are
        // initialized.
        initCustomButtons();
    }

}
