/*
 * Subclass of ActivityUsage that finds its views and moves its work onto the right threads.
 * Setting the content view looks up the upload and sync buttons and the four text views, hooks the
 * upload button to the action list, then calls initCustomButtons. refreshUsage runs its
 * computation on BackgroundExecutor. The resulting showUsageInfo is posted to the main-thread
 * Handler, as are onRecordsUploaded, startUpload and the recording callbacks. Request codes 1, 2,
 * 3 and 10086 go to the VIP and login, upgrade, login dialog and settings result handlers.
 */
package com.meldero.callrecorder.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meldero.callrecorder.CGRecordingMonitor;
import com.meldero.callrecorder.CGRecordingMonitor.IRecordingResult;
import com.meldero.callrecorder.R;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivityUsage_ extends ActivityUsage {
    /**
     * Created with the activity on the main thread, so all posts below run there.
     */
    private Handler handler = new Handler();

    private void restoreState(Bundle savedInstanceState) {
    }

    /**
     * All fields are assigned before initCustomButtons runs, so anything it triggers can use them.
     */
    private void injectViews() {
    	this.uploadButton = (Button) this.findViewById(R.id.action_start_upload);
    	this.countView = (TextView)this.findViewById(2131624124);
    	this.usageView = (TextView)this.findViewById(2131624037);
    	this.firstLineView = (TextView)this.findViewById(2131624121);
    	this.secondLineView = (TextView)this.findViewById(2131624122);
    	this.syncButton = (Button)this.findViewById(2131624125);
    	View view = this.findViewById(R.id.action_start_upload);
    	// The listener is attached only when the layout contains this view.
    	if(view != null) {
    		view.setOnClickListener(new OnClickListener() {
    			public void onClick(View view) {
                    showListDialog();
                }
            });
        }
        this.initCustomButtons();
    }

    @Override
	public void onRecordsUploaded(final int success_count) {
		// Posted because it shows a toast and refreshes views, while the upload may report from a
		// background thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				ActivityUsage_.super.onRecordsUploaded(success_count);
			}
			
		});
	}

	@Override
	public void showRecordingResult(final CGRecordingMonitor sender, final CGRecordingMonitor.IRecordingResult event) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ActivityUsage_.super.showRecordingResult(sender, event);
			}
			
		});
	}

	@Override
	public void onCallStateChanged(final SolutionConfig oldState,
			final SolutionConfig newState) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ActivityUsage_.super.onCallStateChanged(oldState, newState);
			}
			
		});
	}

	@Override
	public void showUsageInfo(final String totalTimeString,
			final String availableTimeString) {
		// refreshUsage computes off the UI thread, so the text update is posted back here before
		// it touches views.
		handler.post(new Runnable() {
			@Override
			public void run() {
				ActivityUsage_.super.showUsageInfo(totalTimeString, availableTimeString);
			}
			
		});
	}

	@Override
	public void startUpload(final boolean skip_confirm) {
		// The upload flow shows dialogs: it runs on the UI thread, whichever thread asks for it.
		handler.post(new Runnable() {
			@Override
			public void run() {
				ActivityUsage_.super.startUpload(skip_confirm);
			}
		});
	}

	@Override
	public void refreshUsage() {
		// Runs the usage queries off the UI thread and returns before the totals appear.
		BackgroundExecutor.execute(new Runnable() {
            public void run() {
            	ActivityUsage_.super.refreshUsage();
            }
        });
	}

	@Override
	public void bindRecordingMonitor() {
		BackgroundExecutor.execute(new Runnable() {
            public void run() {
            	ActivityUsage_.super.bindRecordingMonitor();
            }
        });
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch ( requestCode ){
		// Code 3 goes to the login dialog handler. Code 1 runs onVipResult before
		// onLoginActivityResult, so a successful return restarts the upload checks.
		case 3: 
			onLoginDialogResult(resultCode);
			break;
		case 1: 
			onVipResult(resultCode);
			onLoginActivityResult(data, resultCode);
			break;
		case 2: 
			onUpgradeResult(resultCode);
			break;
		case 10086: 
			onAdvancedSettingsResult(resultCode);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		restoreState(savedInstanceState);
		super.onCreate(savedInstanceState);
		// Views are looked up by the setContentView override, so no view field is usable until
		// this line has run.
		setContentView(2130903076);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.onBackPressed();
	    }
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void showRecordingStatus() {
		BackgroundExecutor.execute(new Runnable() {
            public void run() {
            	ActivityUsage_.super.showRecordingStatus();
            }
        });
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		injectViews();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		injectViews();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		injectViews();
	}
}
