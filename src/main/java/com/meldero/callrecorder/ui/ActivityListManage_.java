/*
 * Record-management activity that binds the three counters and three clickable rows after each
 * setContentView, then fills the counts and sets up the custom buttons. Recording-monitor results
 * and call-state changes are reposted to the main thread through a Handler, while binding the
 * monitor and loading its status run on BackgroundExecutor. Activity results are handled by the
 * parent first, and request codes 1 and 10086 are then dispatched to base-class handlers.
 */
package com.meldero.callrecorder.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldero.callrecorder.CGRecordingMonitor;
import com.meldero.callrecorder.CGRecordingMonitor.IRecordingResult;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityListManage_
    extends ActivityListManage
{

    /**
     * Created at construction, so its posts run on the looper of the thread that built the
     * activity, which for framework-created activities is the main thread.
     */
    private Handler handler = new Handler();

    private void injectExtras(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The layout is set after super.onCreate, so initViews runs once the base activity has
        // been created.
        setContentView(com.meldero.callrecorder.R.layout.activity_mgtrecords);
    }

    private void initViews() {
        thirdCountView = ((TextView) findViewById(com.meldero.callrecorder.R.id.mgtrecords_count3));
        secondCountView = ((TextView) findViewById(com.meldero.callrecorder.R.id.mgtrecords_count2));
        firstCountView = ((TextView) findViewById(com.meldero.callrecorder.R.id.mgtrecords_count1));
        // A listener is attached only if the row exists in the layout; bodyview3, bodyview2 and
        // bodyview1 open flags 2, 1 and 0 respectively.
        View view1 = findViewById(com.meldero.callrecorder.R.id.mgtrecords_bodyview3);
        if(view1 != null) {
            view1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    openThirdRecordType();
                }
            });
        }
        View view2 = findViewById(com.meldero.callrecorder.R.id.mgtrecords_bodyview2);
        if(view2 != null) {
            view2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    openSecondRecordType();
                }
            });
        }
        View view3 = findViewById(com.meldero.callrecorder.R.id.mgtrecords_bodyview1);
        if(view3 != null) {
            view3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    resetRecordingMonitor();
                }
            });
        }
        // The counter fields must be assigned before this call, because onCustomizeButtons reads
        // them through refreshCounts.
        onCustomizeButtons();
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
        // Reposted to the main thread, so the parent's handling runs there whatever thread the
        // monitor calls back on.
        handler.post(new Runnable() {

            @Override
            public void run() {
                ActivityListManage_.super.showRecordingResult(monitor, result);
            }
        });
    }

    @Override
    public void onCallStateChanged(final SolutionConfig oldRecord, final SolutionConfig newRecord) {
        // Same hop to the main thread; the old and new configs are captured as final for the
        // Runnable.
        handler.post(new Runnable() {

            @Override
            public void run() {
                ActivityListManage_.super.onCallStateChanged(oldRecord, newRecord);
            }
        });
    }

    @Override
    public void bindRecordingMonitor() {
        // Binding runs on BackgroundExecutor, and this call returns without waiting for the bind
        // to finish.
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                ActivityListManage_.super.bindRecordingMonitor();
            }
        });
    }

    @Override
    public void showRecordingStatus() {
        // Also runs on BackgroundExecutor, so the call returns before the status has been loaded.
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                ActivityListManage_.super.showRecordingStatus();
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The parent runs first, so a request-code-0 OK result refreshes the counters before the
        // switch below.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 1 goes to handlePatternResult with the data and result code, code 10086 goes to
            // finishIfCancelled, and other codes are ignored here.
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
        // On versions below 5, the first Back press is routed to onBackPressed by hand, and the
        // event still reaches super.
        if(SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

}
