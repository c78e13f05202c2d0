/*
 * Runs one live recording from a single button and closes the screen when it ends. A tap disables
 * the button and checks that no call is active and that, if the toggle is on, a logged-in VIP
 * account exists. It then starts a new LiveRecordingDelegate whose mode follows the toggle. The
 * delegate's callbacks drive the state: started sets recording and starts the timer, while error
 * and stopped both go through onRecordingFinished, which resets the views, broadcasts the
 * live-record-changed action and finishes the activity. Login, VIP and shutdown broadcasts,
 * registered in onCreate and removed in onDestroy, refresh the toggle or stop the recording.
 */
package com.meldero.callrecorder.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.CGSharedPreferenceImpl;
import com.meldero.callrecorder.exception.CGCreatingDirException;
import com.meldero.callrecorder.exception.CGNoEnoughSpaceException;
import com.meldero.callrecorder.exception.SDCardNotFoundException;
import com.meldero.callrecorder.module.impl.PncAccountInfo;
import com.meldero.callrecorder.service.LiveRecordingDelegate;
import com.meldero.callrecorder.tools.CGUtil;
import com.meldero.callrecorder.umeng.UMengUtil;
import com.garrezo.lib.service.account.AccountInfo;
import com.garrezo.lib.callrecorder.Recorder;
import com.garrezo.lib.callrecorder.RecorderListener;

public class FragmentLiveRecording extends FragmentBase implements
		RecorderListener {

	Button recordButton;
	ToggleButton recordToggle;
	TextView statusText;
	TextView hintText;
	ImageView indicatorImage;
	TextView timeText;
	/**
	 * Null until the first onRecordStarted; onRecordingFinished stops it.
	 */
	private RecordTimer timeCounter;

	/**
	 * Replaced on every start, so stopRecording and onRecordStopped use the delegate begun last.
	 */
	LiveRecordingDelegate delegate;

	/**
	 * True only between onRecordStarted and onRecordingFinished. It decides whether a tap starts
	 * or stops and whether Back is consumed.
	 */
	boolean recording = false;

	/**
	 * Read from the application singleton when the fragment is constructed.
	 */
	CGSharedPreferenceImpl prefs = AppDelegate.getInstance()
			.getPreferences();

	/**
	 * Only the fade-in is started on the indicator, and it runs until stopIndicatorAnimation
	 * clears it.
	 */
	private void startIndicatorAnimation() {
		Animation fadeInAnimation = AnimationUtils.loadAnimation(getActivity(),
				2130968576);
		Animation fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(),
				2130968577);
		LinearInterpolator interpolator = new LinearInterpolator();
		fadeInAnimation.setInterpolator(interpolator);
		fadeOutAnimation.setInterpolator(interpolator);
		indicatorImage.startAnimation(fadeInAnimation);
	}

	private void stopIndicatorAnimation() {
		indicatorImage.clearAnimation();
	}

	private int getRecordMode() {
		return prefs.getLiveRecordMode();
	}

	/**
	 * Consumes Back only while recording, when it asks for confirmation instead of leaving.
	 */
	@Override
	public boolean shouldHandleBack() {
		if (recording) {
			new CGCustomDialog$Builder(getActivity()).setTitle(
					2131165605).setMessage(2131165710)
					.setPositiveButton(2131165461,
							new DialogConfirmListener(this))
					.setNegativeButton(2131165186, null).create().show();
			return true;
		}
		return false;
	}

	/**
	 * The 200 ms delay lets DelayedInitRunnable set the idle background and hint after layout.
	 */
	void initView() {
		recordToggle.setOnClickListener(new ToggleClickListener(this));
		refreshToggleState();
		recordButton.postDelayed(new DelayedInitRunnable(this), 200L);
	}

	/**
	 * Record mode 0 with a VIP account info gives state 0, which turns the toggle on. Mode 0 with
	 * no account info or a non-VIP one, or any other mode, gives state 1.
	 */
	final void refreshToggleState() {
		if (getRecordMode() == 0) {
			PncAccountInfo pa = AppDelegate.getInstance().getAccountInfo();
			if (pa == null || !pa.isVip()) {
				setToggleState(1);
			} else {
				setToggleState(0);
			}
		} else {
			setToggleState(1);
		}
	}

	void onRecordClick(View v) {
		// Disabling first ignores repeated taps. The start failure paths, onRecordStarted and
		// onRecordingFinished enable the button again.
		recordButton.setEnabled(false);
		if (!recording) {
			startRecording();
		} else {
			stopRecording();
		}
	}

	final void startRecording() {
		recordButton.setEnabled(false);
		// A failed check only re-enables the button; checkPreconditions has already shown a hint
		// or opened another screen.
		if (!checkPreconditions()) {
			recordButton.setEnabled(true);
			return;
		}
		// Each declared failure of the start re-enables the button and shows its own hint. On
		// success the button stays disabled until onRecordStarted.
		try {
			beginRecording();
		} catch (SDCardNotFoundException e) {
			recordButton.setEnabled(true);
			showHint(2131165531);
			return;
		} catch (CGCreatingDirException e) {
			showHint(2131165536);
			recordButton.setEnabled(true);
			return;
		} catch (CGNoEnoughSpaceException e) {
			showHint(2131165532);
			recordButton.setEnabled(true);
			return;
		}
	}

	private boolean checkPreconditions() {
		TelephonyManager tManager = (TelephonyManager) getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing or active call blocks live recording.
		if (tManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
			showHint(2131165555);
			return false;
		}

		// With the toggle on, a missing account opens login and a non-VIP account opens the VIP
		// screen. In both cases the toggle is recomputed and the start is refused.
		if (recordToggle.isChecked()) {
			AccountInfo account = prefs.getAccount();
			if (account == null) {
				Intent loginIntent = ActivityLogin_.newIntentBuilder(getActivity())
						.getIntent();
				startActivity(loginIntent);
				refreshToggleState();
				return false;
			} else if (!account.isVip()) {
				Intent buyIntent = ActivityBecomeVip_.createIntentBuilder(getActivity())
						.build();
				startActivity(buyIntent);
				refreshToggleState();
				return false;
			}
		}
		return true;
	}

	// 0 checks the speaker toggle, anything else clears it
	private void setToggleState(int toggleFlag) {
		if (toggleFlag == 0) {
			recordToggle.setChecked(true);
			statusText.setText(2131165341);
		} else {
			recordToggle.setChecked(false);
			statusText.setText(2131165342);
		}
	}

	private void beginRecording() throws CGCreatingDirException,
			CGNoEnoughSpaceException, SDCardNotFoundException {

		// The hint and the fade-in are set before the delegate starts, so they show while it gets
		// going.
		hintText.setText(2131165709);
		startIndicatorAnimation();

		delegate = new LiveRecordingDelegate(getActivity());
		delegate.setListener(this);
		// Toggle on records in mode 1, off in mode 0; onRecordStopped reads the mode back from the
		// delegate for its report.
		int source = recordToggle.isChecked() ? 1
				: 0;
		delegate.setRecordMode(source);
		delegate.start();
	}

	/**
	 * Shared end of both the error and the stop paths. The broadcast lets the live record list
	 * reload, and the activity then finishes.
	 */
	void onRecordingFinished() {
		if (timeCounter != null) {
			timeCounter.stop();
		}
		recording = false;
		recordButton.setBackgroundResource(2130837775);
		hintText.setText(2131165604);
		recordButton.setEnabled(true);
		Intent intent = new Intent("com.meldero.action.LIVE_RECORD_CHANGED");
		getActivity().sendBroadcast(intent);
		getActivity().finish();
	}

	@Override
	public void onRecordStarted(Recorder info) {
		// A fresh timer for each recording, counting from this moment.
		timeCounter = new RecordTimer(this, timeText);
		timeCounter.start();

		recording = true;
		recordButton.setBackgroundResource(2130837780);
		recordButton.setEnabled(true);
		// The indicator keeps fading for 3 s after the start, then is cleared.
		recordButton.postDelayed(new Runnable() {

			@Override
			public void run() {
				stopIndicatorAnimation();
			}

		}, 3000L);
	}

	@Override
	public void onRecordError(Recorder arg0, int arg1) {
		// Two error codes have their own hints, and any other code shows the general one. Every
		// error ends the recording.
		if (arg1 == -1006) {
			showHint(2131165338);
		} else if (arg1 == -1005) {
			showHint(2131165339);
		} else {
			showHint(2131165337);
		}
		onRecordingFinished();
	}

	@Override
	public void onRecordStopped(Recorder arg0, long arg1) {
		// After finishing, reports the delegate's record mode and the value the recorder passed.
		onRecordingFinished();
		UMengUtil.getInstance(getActivity()).reportLiveRecord(delegate.getRecordMode(),
				arg1);
	}

	final void stopRecording() {
		// Does nothing unless recording. The stop completes through onRecordStopped, which closes
		// the screen.
		if (recording) {
			stopIndicatorAnimation();
			delegate.stop();
		}
	}

	/**
	 * Keeps the button visible with an empty label and its own background, and returns true.
	 */
	@Override
	boolean hideButton(Button button) {
		button.setText(null);
		button.setBackgroundResource(2130837784);
		button.setVisibility(View.VISIBLE);
		return true;
	}

	private BroadcastReceiver loginReceiver = new LoginReceiver(this);
	private BroadcastReceiver shutdownReceiver = new ShutdownReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter("com.meldero.action.LOGIN_SUCCESS");
		filter.addAction("com.meldero.action.USER_IS_VIP");
		getActivity().registerReceiver(loginReceiver, filter);
		IntentFilter filter2 = new IntentFilter("android.intent.action.ACTION_SHUTDOWN");
		getActivity().registerReceiver(shutdownReceiver, filter2);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A recording still running when the fragment is destroyed is stopped before the receivers
		// are removed.
		if (recording) {
			stopRecording();
		}
		getActivity().unregisterReceiver(loginReceiver);
		getActivity().unregisterReceiver(shutdownReceiver);
	}

	/**
	 * Shows the idle look once the button is laid out.
	 */
	static class DelayedInitRunnable implements Runnable {
		private final FragmentLiveRecording fragment;

		DelayedInitRunnable(FragmentLiveRecording fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			// Skips when recording began within the delay, so the recording look is kept.
			if (!fragment.recording) {
				fragment.recordButton.setBackgroundResource(2130837775);
				fragment.hintText.setText(2131165604);
			}
		}
	}

	/**
	 * Turning the toggle on needs a logged-in VIP; otherwise login or the VIP screen opens and the
	 * toggle goes back off.
	 */
	static class ToggleClickListener implements View.OnClickListener {
		private final FragmentLiveRecording fragment;

		ToggleClickListener(FragmentLiveRecording fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// The click has already flipped the toggle, so this reads the new state; turning it
			// off needs no checks.
			if (!fragment.recordToggle.isChecked()) {
				fragment.setToggleState(1);
				return;
			}
			AccountInfo account = fragment.prefs.getAccount();
			if (account == null) {
				fragment.startActivity(ActivityLogin_.newIntentBuilder(fragment.getActivity()).getIntent());
				fragment.setToggleState(1);
			} else if (!account.isVip()) {
				fragment.startActivity(ActivityBecomeVip_.createIntentBuilder(fragment.getActivity()).build());
				fragment.setToggleState(1);
			} else {
				fragment.setToggleState(0);
			}
		}
	}

	/**
	 * Leaving while recording stops the recording, which closes the screen.
	 */
	static class DialogConfirmListener implements DialogInterface.OnClickListener {
		private final FragmentLiveRecording fragment;

		DialogConfirmListener(FragmentLiveRecording fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			fragment.stopRecording();
		}
	}

	static class LoginReceiver extends BroadcastReceiver {
		private final FragmentLiveRecording fragment;

		LoginReceiver(FragmentLiveRecording fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// After a login or a VIP change the toggle is recomputed, so it may turn on.
			fragment.refreshToggleState();
		}
	}

	static class ShutdownReceiver extends BroadcastReceiver {
		private final FragmentLiveRecording fragment;

		ShutdownReceiver(FragmentLiveRecording fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A device shutdown stops a running recording; stopRecording ignores it otherwise.
			fragment.stopRecording();
		}
	}

	/**
	 * Shows the time since start, once a second, until stopped.
	 */
	static class RecordTimer implements Runnable {
		private final TextView timeView;
		/**
		 * Created on the thread that builds the timer, which then runs every tick.
		 */
		private final Handler handler = new Handler();
		private long startTime;

		RecordTimer(FragmentLiveRecording fragment, TextView timeView) {
			this.timeView = timeView;
		}

		void start() {
			startTime = SystemClock.elapsedRealtime();
			// Shows zero at once, then reschedules itself every second.
			run();
		}

		void stop() {
			// Drops the pending tick, so the display keeps its last value.
			handler.removeCallbacks(this);
		}

		@Override
		public void run() {
			// Counts elapsed realtime in whole seconds, so 75 400 ms after the start passes 75 to
			// formatClock.
			int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
			timeView.setText(CGUtil.formatClock(seconds));
			handler.postDelayed(this, 1000L);
		}
	}
}
