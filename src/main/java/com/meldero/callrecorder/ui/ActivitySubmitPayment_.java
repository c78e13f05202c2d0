/*
 * Subclass of ActivitySubmitPayment that wires in its extras, layout and threading. onCreate first
 * copies the launch intent's extras into the integral, subject and feeType fields, then runs the
 * parent's onCreate and sets the layout. Every setContentView overload then calls
 * initCustomButtons. Recording callbacks are posted to a main-thread Handler, while monitor
 * binding and status refresh run on BackgroundExecutor. Results for request codes 1 and 10086 go
 * to the parent's pattern and cancel handlers.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldero.callrecorder.CGRecordingMonitor;
import com.meldero.callrecorder.CGRecordingMonitor.IRecordingResult;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class ActivitySubmitPayment_ extends ActivitySubmitPayment {
    /**
     * Created when the activity is constructed, so it posts to that thread's looper, which for an
     * activity is the main thread.
     */
    private Handler handler = new Handler();

    public static ActivitySubmitPayment_$IntentBuilder_ intentBuilder(Context context) {
        return new ActivitySubmitPayment_$IntentBuilder_(context);
    }

    private Object castExtra(Object object) {
        return object;
    }

    /**
     * The saved bundle is not read, so a recreated activity reloads its fields from the intent
     * extras.
     */
    private void restoreState(Bundle savedInstanceState) {
        this.loadExtras();
    }

    private void injectViews() {
        initCustomButtons();
    }

    /**
     * A missing bundle or key leaves the field unchanged, and a value of the wrong type is logged
     * and also leaves it unchanged. For example, an extra_integral stored as a String throws
     * ClassCastException on the Integer cast, so integral keeps its default.
     */
    private void loadExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if(extras_ != null) {
            if(extras_.containsKey("extra_integral")) {
                try {
                    this.integral = (Integer)extras_.get("extra_integral");
                } catch (ClassCastException e) {
                    Log.e("ActivitySubmitPayment_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }

            if(extras_.containsKey("extra_subject")) {
                try {
                    this.subject = (String)this.castExtra(extras_.get("extra_subject"));
                } catch (ClassCastException e) {
                    Log.e("ActivitySubmitPayment_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }

            if(extras_.containsKey("extra_feetype")) {
                try {
                    this.feeType = (String)this.castExtra(extras_.get("extra_feetype"));
                } catch (ClassCastException e) {
                    Log.e("ActivitySubmitPayment_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }

    }

    @Override
	public void showRecordingResult(final CGRecordingMonitor sender, final CGRecordingMonitor.IRecordingResult event) {
		// Posted rather than run directly, so the parent's handling runs on the main thread even
		// when the monitor reports from another thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				ActivitySubmitPayment_.super.showRecordingResult(sender, event);
			}
			
		});
	}

	@Override
	public void onCallStateChanged(final SolutionConfig oldState,
			final SolutionConfig newState) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ActivitySubmitPayment_.super.onCallStateChanged(oldState, newState);
			}
			
		});
	}

	@Override
	public void bindRecordingMonitor() {
		// Runs the parent's binding off the UI thread, so this call returns before binding is
		// done.
		BackgroundExecutor.execute(new Runnable() {
            public void run() {
            	ActivitySubmitPayment_.super.bindRecordingMonitor();
            }
        });
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes are handled only by the parent's onActivityResult.
		switch ( requestCode ){
		case 1: 
			handlePatternResult(data, resultCode);
			break;
		case 10086: 
			finishIfCancelled(resultCode);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Extras are loaded before the parent's onCreate, so its setup already sees the fields
		// filled.
		restoreState(savedInstanceState);
		super.onCreate(savedInstanceState);
		setContentView(2130903073);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// onBackPressed does not exist before API level 5, so the first back press calls it here;
		// the key event still goes on to the parent.
		if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.onBackPressed();
	    }
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void showRecordingStatus() {
		BackgroundExecutor.execute(new Runnable() {
            public void run() {
            	ActivitySubmitPayment_.super.showRecordingStatus();
            }
        });
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each content-view overload calls initCustomButtons once the views exist.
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

	@Override
    public void setIntent(Intent newIntent) {
        // A replaced intent reloads the extras and overwrites only the fields whose keys it
        // carries.
        super.setIntent(newIntent);
        loadExtras();
    }
}
