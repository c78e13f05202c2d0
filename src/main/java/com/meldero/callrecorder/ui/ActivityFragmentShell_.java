/*
 * Subclass of ActivityFragmentShell that fills title and fragmentClassName from the Intent extras,
 * binds the action bar views and their click handlers, and moves recording-related methods onto
 * the right threads. onCreate reads the extras before super.onCreate and then sets the layout, so
 * the class name is known by the time view binding reaches initCustomButtons. showRecordingStatus
 * and bindRecordingMonitor run on BackgroundExecutor, while onCallStateChanged and
 * showRecordingResult are posted to the main-thread handler.
 */
package com.meldero.callrecorder.ui;

import com.meldero.callrecorder.R;

import android.content.Context;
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

public final class ActivityFragmentShell_ extends ActivityFragmentShell {

	/**
	 * Bound to the Looper of the thread constructing the activity, the main thread, so posted
	 * runnables run there.
	 */
	private Handler handler = new Handler();

	public static ActivityFragmentShell_$IntentBuilder_ createIntent(Context paramContext) {
		return new ActivityFragmentShell_$IntentBuilder_(paramContext);
	}

	/**
	 * Each click listener is set only when its view is in the layout. The search button calls
	 * onEnterEditClick, the more button shows the popup menu, cancel calls onExitEditClick, done
	 * calls onDoneClick and the toggle calls onToggleClick. initCustomButtons runs after all
	 * fields are assigned.
	 */
	private void bindViews() {
		badgeButton2 = (BadgeButton) findViewById(R.id.badgeButton2);
		moreButton = (Button) findViewById(R.id.moreButton);
		titleView = (TextView) findViewById(R.id.titleView);
		doneButton = (Button) findViewById(R.id.doneButton);
		toggleButton = (ToggleButton) findViewById(R.id.toggleButton);
		searchButton = (Button) findViewById(R.id.searchButton);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		View findViewById = findViewById(R.id.searchButton);
		if (findViewById != null) {
			findViewById.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onEnterEditClick(view);
				}
			});
		}

		findViewById = findViewById(R.id.moreButton);
		if (findViewById != null) {
			findViewById.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showPopupMenu(view);
				}
			});
		}

		findViewById = findViewById(R.id.cancelButton);
		if (findViewById != null) {
			findViewById.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onExitEditClick(view);
				}
			});
		}

		findViewById = findViewById(R.id.doneButton);
		if (findViewById != null) {
			findViewById.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onDoneClick(view);
				}
			});
		}

		findViewById = findViewById(R.id.toggleButton);
		if (findViewById != null) {
			findViewById.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onToggleClick(view);
				}
			});
		}

		initCustomButtons();
	}

	@Override
	public void onActivityResult(int i, int i2, Intent intent) {
		// The parent call forwards the result to the hosted fragment; request code 1 then goes to
		// handlePatternResult and 10086 to finishIfCancelled.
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

	@Override
	public void onCallStateChanged(final SolutionConfig oldRecord, final SolutionConfig newRecord) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ActivityFragmentShell_.super.onCallStateChanged(oldRecord, newRecord);
			}
		});
	}

	@Override
	public void onCreate(Bundle bundle) {
		restoreExtras(bundle);
		super.onCreate(bundle);
		setContentView(2130903053);
	}

	@Override
	public boolean onKeyDown(int i, KeyEvent keyEvent) {
		// Key code 4 is KeyEvent.KEYCODE_BACK; below SDK level 5 the first press is routed to
		// onBackPressed.
		if (SdkVersionHelper.getSdkInt() < 5) {
			if (i == 4 && keyEvent.getRepeatCount() == 0) {
				onBackPressed();
			}
		}
		return super.onKeyDown(i, keyEvent);
	}

	/**
	 * A missing extra leaves its field unchanged. An extra of the wrong type, for example an
	 * Integer under extra_title, is logged and also leaves the field unchanged.
	 */
	private void readExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("extra_title")) {
				try {
					title = ((String) castExtra(extras.get("extra_title")));
				} catch (ClassCastException e) {
					Log.e("ActivityFragmentShell_", "Could not cast extra to expected type, the field is left to its default value", e);
				}
			}
			if (extras.containsKey("extra_fragment_class")) {
				try {
					fragmentClassName = ((String) castExtra(extras.get("extra_fragment_class")));
				} catch (ClassCastException e) {
					Log.e("ActivityFragmentShell_", "Could not cast extra to expected type, the field is left to its default value", e);
				}
			}
		}
	}

	/**
	 * Returns its argument as is; the String cast at each call site is what can throw the
	 * ClassCastException caught in readExtras.
	 */
	private Object castExtra(Object paramObject) {
		return paramObject;
	}

	@Override
	public void showRecordingResult(final CGRecordingMonitor paramCGRecordingMonitor,
		final CGRecordingMonitor.IRecordingResult paramIRecordingResult) {
		this.handler.post(new Runnable() {
			@Override
			public void run() {
				ActivityFragmentShell_.super.showRecordingResult(paramCGRecordingMonitor, paramIRecordingResult);
			}
		});
	}

	/**
	 * The saved bundle is ignored; the values always come from the current Intent.
	 */
	private void restoreExtras(Bundle bundle) {
		readExtras();
	}

	@Override
	public void setContentView(int i) {
		super.setContentView(i);
		bindViews();
	}

	@Override
	public void setContentView(View paramView) {
		super.setContentView(paramView);
		bindViews();
	}

	@Override
	public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams) {
		super.setContentView(paramView, paramLayoutParams);
		bindViews();
	}

	/**
	 * Re-reads the extras from the new Intent; only the fields change, and nothing here replaces
	 * an already created fragment.
	 */
	@Override
	public void setIntent(Intent paramIntent) {
		super.setIntent(paramIntent);
		readExtras();
	}

	@Override
	public void showRecordingStatus() {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				ActivityFragmentShell_.super.showRecordingStatus();
			}
		});
	}

	@Override
	public void bindRecordingMonitor() {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				ActivityFragmentShell_.super.bindRecordingMonitor();
			}
		});
	}

}
