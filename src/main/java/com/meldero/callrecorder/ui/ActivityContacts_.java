package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meldero.callrecorder.CGRecordingMonitor;
import com.meldero.callrecorder.CGRecordingMonitor.IRecordingResult;
import com.meldero.callrecorder.R;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

/**
 * Reads the extras, binds the list of numbers after every setContentView, and moves selected calls
 * onto the main thread or a background thread.
 */
public final class ActivityContacts_
    extends ActivityContacts
{

    private Handler handler = new Handler();

    public static ActivityContacts_$IntentBuilder_ intent(Context context) {
        return new ActivityContacts_$IntentBuilder_(context);
    }

    private void injectExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            list = extras.getInt("extra_list");
            source = extras.getInt("extra_source");
            listName = extras.getString("extra_list_name");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are read before the layout is set, so onCustomizeButtons sees them.
        injectExtras();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
    }

    private void initViews() {
        contactsList = ((ListView) findViewById(R.id.contacts_list));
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
                ActivityContacts_.super.showRecordingResult(monitor, result);
            }
        });
    }

    @Override
    public void onCallStateChanged(final SolutionConfig oldRecord, final SolutionConfig newRecord) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                ActivityContacts_.super.onCallStateChanged(oldRecord, newRecord);
            }
        });
    }

    @Override
    public void bindRecordingMonitor() {
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                ActivityContacts_.super.bindRecordingMonitor();
            }
        });
    }

    @Override
    public void showRecordingStatus() {
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                ActivityContacts_.super.showRecordingStatus();
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                handlePatternResult(data, resultCode);
                break;
            case 10086:
                finishIfCancelled(resultCode);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

}
