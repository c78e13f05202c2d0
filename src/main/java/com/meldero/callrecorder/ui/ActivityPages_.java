/*
 * Concrete main-page activity that binds its views and routes callbacks to threads. Each
 * setContentView overload calls bindViews, which fills the tab host and action-bar fields,
 * attaches the click handlers, and then initializes custom buttons. Recording callbacks and the
 * storage check are posted to a Handler on the UI thread, the storage check one second late.
 * Status display and monitor binding run through BackgroundExecutor. onActivityResult sends codes
 * 1, 10086, 65531 and 65534 to their handlers.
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
import android.widget.TextView;
import android.widget.ToggleButton;

import com.meldero.callrecorder.CGRecordingMonitor;
import com.meldero.callrecorder.CGRecordingMonitor.IRecordingResult;
import com.meldero.callrecorder.R;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityPages_ extends ActivityPages {

    /**
     * Created with the activity, so its posts run on the UI thread's looper; every posted
     * superclass call shares this one queue.
     */
    private Handler handler4 = new Handler();

    private void bindViews() {
        tabHost = ((CGCustomeTabHost) findViewById(R.id.container));
        doneButton = ((Button) findViewById(R.id.done_edit));
        moreButton = ((Button) findViewById(R.id.more));
        badgeButton2 = ((BadgeButton) findViewById(R.id.back_to_main));
        cancelButton = ((Button) findViewById(R.id.back));
        titleView = ((TextView) findViewById(R.id.title));
        searchButton = ((Button) findViewById(R.id.search));
        toggleButton = ((ToggleButton) findViewById(R.id.enter_edit));
        // Each click handler is attached only if its view exists in the layout, so a layout
        // without one of these buttons still binds.
        View view = findViewById(R.id.more);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ActivityPages_.this.showPopupMenu(view);
                }
            }
            );
        }
        view = findViewById(R.id.done_edit);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ActivityPages_.this.onDoneClick(view);
                }
            }
            );
        }
        view = findViewById(R.id.enter_edit);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ActivityPages_.this.onToggleClick(view);
                }
            }
            );
        }
        view = findViewById(R.id.search);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ActivityPages_.this.onEnterEditClick(view);
                }
            }
            );
        }
        view = findViewById(R.id.back);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ActivityPages_.this.onExitEditClick(view);
                }
            }
            );
        }
        // Button setup runs last, after every field above has been assigned.
        initCustomButtons();
    }
    
    /**
     * Each call makes a new builder holding its own Intent for this class.
     */
    public static ActivityPages_$IntentBuilder_ createIntentBuilder(Context context)
    {
        return new ActivityPages_$IntentBuilder_(
                context);
    }
    private void injectExtras(Bundle bundle) {

    }
    
    @Override
    public void checkStorage() {
        // The inherited check runs 1000 ms after the window attaches, on a later pass of the UI
        // looper rather than inside the attach callback.
        handler4.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityPages_.super.checkStorage();
            }
        }, 1000);
    }
    
    @Override
    public void showRecordingResult(final CGRecordingMonitor aRecordingMonitor, final IRecordingResult aResult)
    {
        // Posted rather than called directly so the superclass method runs on the handler's thread
        // after the current message.
        handler4.post(new Runnable() {
            @Override
            public void run() {
                ActivityPages_.super.showRecordingResult(aRecordingMonitor, aResult);
            }
        });
    }
    
    @Override
    public void onCallStateChanged(final SolutionConfig oldRecord, final SolutionConfig record) {
        handler4.post(new Runnable() {
            @Override
            public void run() {
                ActivityPages_.super.onCallStateChanged(oldRecord, record);
            }
        });
    }
    
    @Override
    public void showRecordingStatus() {
        // The inherited status method runs on a BackgroundExecutor thread, not on the UI thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ActivityPages_.super.showRecordingStatus();
            }
        });
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 65531 comes from the login launch in updateMessageButton and goes to onSettingsResult;
        // 65534 passes the returned intent to handleUrlResult. Other codes get only the superclass
        // handling.
        switch (requestCode) {
        case 1:
            this.handlePatternResult(data, resultCode);
            break;

        case 10086:
            this.finishIfCancelled(resultCode);
            break;

        case 65531:
            this.onSettingsResult(resultCode);
            break;

        case 65534:
            this.handleUrlResult(resultCode, data);
            break;
            
            default:
                break;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Extras, then base creation, then the layout, whose setContentView triggers bindViews.
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pages);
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
                ActivityPages_.super.bindRecordingMonitor();
            }
        });
    }
    
    @Override
    public void setContentView(int layoutResID) {
        // Each overload rebinds, so the fields refer to views in the latest layout.
        super.setContentView(layoutResID);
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

}
