/*
 * Shared activity base that can hold the screen behind a saved lock pattern, closes itself on a
 * logout broadcast, and shows recording failures from the application's recording monitor as
 * dialogs. It also wires the title bar's back and right buttons. onCreate may start pattern
 * verification and registers the logout receiver, which onDestroy unregisters. onResume binds the
 * monitor callback and subscribes to pushed activities, and onPause unsubscribes.
 * initCustomButtons looks its views up by id, so it must run after the layout is set;
 * ActivityBase_ calls it from every setContentView. Dialog buttons, the receiver and the back
 * button all close the screen through finishActivity.
 */
package com.meldero.callrecorder.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.CGApplication;
import com.meldero.callrecorder.CGRecordingMonitor;
import com.meldero.callrecorder.CGRecordingMonitor.IRecordingResult;
import com.meldero.callrecorder.CGRecordingMonitor.IResultCallback;
import com.meldero.callrecorder.CGRecordingMonitor.RecodingResult;
import com.meldero.callrecorder.CGSharedPreferenceImpl;
import com.meldero.callrecorder.R;
import com.meldero.callrecorder.exception.SDCardNotFoundException;
import com.meldero.callrecorder.jpush.JPushInterfaceProxy;
import com.meldero.callrecorder.tools.CGAnnoucementActivityTool;
import com.meldero.callrecorder.tools.CGAnnoucementActivityTool.OnPushActivityCallback;
import com.meldero.callrecorder.tools.CGAnnoucementActivityTool.OnPushAnnouncementCallback;
import com.meldero.callrecorder.tools.CGAnnoucementActivityTool.PushActivity;
import com.meldero.callrecorder.tools.CGAnnoucementActivityTool.PushAnnouncement;
import com.meldero.callrecorder.tools.CGLockPatternUtil;
import com.garrezo.lib.service.account.AccountInfo;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.garrezo.lib.callrecorder.SolutionConfigManager;
import com.umeng.analytics.MobclickAgent;

import group.pals.android.lib.ui.lockpattern.LockPatternActivity;

public class ActivityBase extends FragmentActivity implements OnPushActivityCallback,
		OnPushAnnouncementCallback {

	/**
	 * Set once setupButton has attached a click listener. initCustomButtons throws if an override
	 * reports a right button while this is still false.
	 */
	private boolean buttonBound;

	public ActivityBase() {
	}

	private BadgeButton badgeButton;
	private Button rightButton;
	private TextView titleText;

	/**
	 * The callback this activity put on the shared monitor. It is null until bindRecordingMonitor
	 * first runs and null again after onDestroy, which is how bindRecordingMonitor shows the
	 * pending result only on the first bind.
	 */
	private IResultCallback recordingCallback;

	/**
	 * Non-null exactly while a dialog from showProgress is up; read and written only inside the
	 * synchronized showProgress and hideProgress.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * Taken from AppDelegate.getInstance() when the activity is constructed; onPushActivity uses
	 * it to remember the last shown pushed activity.
	 */
	private CGSharedPreferenceImpl prefs = AppDelegate.getInstance().getPreferences();

	/**
	 * Registered in onCreate for the logout action and unregistered in onDestroy.
	 */
	private BroadcastReceiver logoutReceiver = new LogoutReceiver(this);

	/**
	 * Builds a non-cancelable error dialog. The positive button hands the code to
	 * ConfirmErrorListener; the negative button or a cancel just closes the activity.
	 */
	private void showTextDialog(String message, int code) {
		CGCustomDialog dlg = new CGCustomDialog$Builder(this)
				.setCancelable(false)
				.setTitle(2131165605).setMessage(message)
				.setOnCancelListener(new DialogCancelListener(this))
				.setPositiveButton(2131165405,
						new ConfirmErrorListener(this, code))
				.setNegativeButton(android.R.string.cancel,
						new DialogCancelListener2(this)).create();

		dlg.show();
	}

	/**
	 * Called from ConfirmErrorListener before the screen finishes.
	 */
	private void resetRecordingMonitor() {
		((CGApplication) getApplication()).getRecordingMonitor()
				.clearLastResult();
	}

	/**
	 * Looks the view up on every call, so it returns null until a layout containing
	 * ctl_left_button is set. ActivityBaseWithActionBar overrides it to return its bound field.
	 */
	protected BadgeButton getBadgeButton() {
		return (BadgeButton) findViewById(R.id.ctl_left_button);
	}

	protected boolean isLockPatternRequired() {
		CGApplication app = (CGApplication) getApplication();

		AccountInfo ua = AppDelegate.getInstance().getPreferences().getUserAccount();
		// The non-short-circuit & evaluates every operand, including getIntent() and
		// patternExists(), even after one is false. All must hold: pattern lock is enabled or
		// there is no account, the intent set "extra_lock_pattern", a pattern exists, and the
		// main page is not already showing (the application counts as unlocked while it is).
		return (ua == null || ua.isPatternLockEnabled())
				& getIntent().getBooleanExtra("extra_lock_pattern",
						false) & CGLockPatternUtil.patternExists()
				& !app.isStarted();
	}

	/**
	 * Returns null when CGLockPatternUtil throws SDCardNotFoundException; onCreate treats null as
	 * nothing to verify.
	 */
	protected String getSavedPattern() {
		String savedPattern = null;
		try {
			savedPattern = CGLockPatternUtil.readPattern();
		} catch (SDCardNotFoundException e) {
			e.printStackTrace();
		}
		return savedPattern;
	}

	/**
	 * Non-cancelable two-button dialog: the positive button opens the system wireless settings,
	 * and the negative button only closes the dialog.
	 */
	public void showConfirmDialog() {
		new CGCustomDialog$Builder(this).setTitle(2131165595)
				.setMessage(2131165538)
				.setPositiveButton(2131165459, new ConfirmLogoutListener(this))
				.setNegativeButton(2131165458, null).setCancelable(false).create().show();
	}

	/**
	 * The positive button only dismisses the dialog and leaves the activity open; the negative
	 * button finishes the activity.
	 */
	public void showErrorDialog(int message, int code) {
		new CGCustomDialog$Builder(this).setTitle(2131165605)
				.setMessage(message)
				.setPositiveButton(2131165405,
						new ErrorConfirmListener(this, code)).setNegativeButton(android.R.string.cancel,
				new ErrorCancelListener(this)).create().show();
	}

	/**
	 * Only RESULT_OK with data stores a pattern, the "com.patternlock.pattern" char array; a result
	 * without data (the login screen gives none) carries no pattern. A cancel changes nothing.
	 */
	void handlePatternResult(Intent data, int resultCode) {
		switch (resultCode) {
			case RESULT_OK:
				if (data == null)
					break;
				char[] pattern = data.getCharArrayExtra("com.patternlock.pattern");
				savePattern(new String(pattern));
				break;
			case RESULT_CANCELED:
				break;
		}
	}

	/**
	 * The title-bar back button acts like the system back key, so an onBackPressed override
	 * (ActivityBaseWithActionBar has one) also governs it.
	 */
	void onCancelClick(Button btn) {
		onBackPressed();
	}

	/**
	 * Strips the title view's compound drawables during initCustomButtons;
	 * ActivityBaseWithActionBar makes this a no-op.
	 */
	void clearDrawables(TextView btn) {
		btn.setCompoundDrawables(null, null, null, null);
	}

	/**
	 * Logs the result, then picks a dialog. A null result is treated as Missed. Missed, Unknown
	 * and the other listed waiting, setup and state values use code 8000, and NoSdcard and NoSpace
	 * use 8001. Any value not listed shows nothing. Example: NoSpace gives getString(2131165668,
	 * "NoSpace") and code 8001, so confirming leads to the storage settings.
	 */
	protected void showRecordingResult(CGRecordingMonitor result, IRecordingResult pendingResult) {
		Log.d("CGCallLogUtil", getClass().getSimpleName() + ":" + result.toStorageString(pendingResult));
		if (pendingResult == null) {
			pendingResult = new RecodingResult(null, CGRecordingMonitor.EResult.Missed);
		}
		String message;

		switch (pendingResult.getResult()) {

			case Missed:
			case Unknown:
			case Waiting:
			case WaitingFailed:
			case InitKernelFailed:
			case LoadAlsaFailed:
			case CreateFileFailed:
			case Begin:
			case WrongARMRState:
				message = getString(2131165668, pendingResult.getResult().toString());
				showTextDialog(message, 8000);
				break;
			case NoSdcard:
			case NoSpace:
				message = getString(2131165668, pendingResult.getResult().toString());
				showTextDialog(message, 8001);
				break;
			default:
				break;
		}
	}

	/**
	 * Announcements that arrive in the foreground are ignored here; background ones go to
	 * AppDelegate with isOnForeground false.
	 */
	@Override
	public void onPushAnnouncement(PushAnnouncement announcement, boolean isOnForeground) {
		if (!isOnForeground) {
			AppDelegate.getInstance().onPushAnnouncement(announcement, false);
		}
	}

	/**
	 * Override hook; the underscore subclasses post this call to the main thread and then run this
	 * version.
	 */
	void onCallStateChanged(SolutionConfig oldRecord, SolutionConfig newRecord) {
	}

	/**
	 * Only a repeat of the last shown id is skipped. When the id differs from the stored one, it
	 * starts the float-dialog activity with the push's id, type, URL and both images, stores the
	 * id and returns true. Otherwise it returns isOnForeground unchanged. Example: stored 5, push
	 * 7 is shown and 7 is stored; a second push 7 is skipped, but 7, 8, 7 shows all three.
	 */
	@Override
	public boolean onPushActivity(PushActivity activityPush, boolean isOnForeground) {
		if (prefs.getLastShownActivityId() != activityPush.getId()) {
			Intent i = new Intent("com.meldero.action.ACTIVITY_FLOAT_DIALOG");
			int activityType = activityPush.getType();
			String activityUrl = activityPush.getUrl();
			String floatImage = activityPush.getFloatImage();
			String dialogImage = activityPush.getDialogImage();
			i.putExtra("extra_id", activityPush.getId());
			i.putExtra("extra_type", activityType);
			i.putExtra("extra_activity_url", activityUrl);
			i.putExtra("extra_float_Image", floatImage);
			i.putExtra("extra_dialog_Image", dialogImage);
			startActivity(i);
			prefs.setLastShownActivityId(activityPush.getId());
			isOnForeground = true;
		}
		return isOnForeground;
	}

	/**
	 * titleText is filled by bindTitleViews, so this and setTitleRes need initCustomButtons to
	 * have run first.
	 */
	void setTitleText(String string) {
		titleText.setText(string);
	}

	/**
	 * For a non-null button it routes clicks to setupRightButton and sets buttonBound. The return
	 * value tells initCustomButtons whether to show the right button; this version returns false.
	 */
	boolean setupButton(Button btn) {
		if (btn != null) {
			btn.setOnClickListener(new RetryButtonListener(this));
			buttonBound = true;
		}
		return false;
	}

	void setTitleRes(int titleRes) {
		titleText.setText(titleRes);
	}

	void setupRightButton(Button btn) {

	}

	/**
	 * A call made while a dialog is up does nothing, so its message is dropped until hideProgress
	 * clears the field. Example: showProgress("A") then showProgress("B") still shows A.
	 */
	public synchronized void showProgress(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(message);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	public void showProgressRes(int prompt) {
		showProgress(getString(prompt));
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void showToastRes(int prompt) {
		showToast(getString(prompt));
	}

	/**
	 * Starts LockPatternActivity in compare mode against the saved pattern. It passes a login
	 * intent flagged extra_forgot_pattern for the forgot-pattern path. Request code 10086 is
	 * matched in the subclasses' onActivityResult, where any result other than RESULT_OK finishes
	 * this activity.
	 */
	void startPatternVerify(String pattern) {
		Intent it = new Intent(this, LockPatternActivity.class);
		it.putExtra("com.patternlock.theme", 2131230736);
		it.setAction("com.patternlock.compare_pattern");
		it.putExtra("com.patternlock.pattern", pattern.toCharArray());

		Intent forgetPass = ActivityLogin_.newIntentBuilder(this).getIntent();
		forgetPass.putExtra("extra_forgot_pattern", true);

		it.putExtra("com.patternlock.intent_activity_forgot_pattern", forgetPass);
		startActivityForResult(it, 10086);
	}

	/**
	 * Last step of initCustomButtons, run after the title views and back button are set up.
	 */
	void onCustomizeButtons() {

	}

	void finishIfCancelled(int resultCode) {
		if (resultCode != RESULT_OK) {
			finish();
		}
	}

	/**
	 * Saves through CGLockPatternUtil with true as the first argument; a missing SD card is
	 * reported with a toast instead of being thrown.
	 */
	protected void savePattern(String pattern) {
		try {
			CGLockPatternUtil.savePattern(true, pattern);
		} catch (SDCardNotFoundException e) {
			e.printStackTrace();
			showToastRes(2131165642);
		}
	}

	class DialogCancelListener implements DialogInterface.OnCancelListener {
		private ActivityBase activity;

		public DialogCancelListener(ActivityBase activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			activity.finishActivity();

		}

	}

	class DialogCancelListener2 implements DialogInterface.OnClickListener {
		private ActivityBase activity;

		public DialogCancelListener2(ActivityBase activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.finishActivity();

		}
	}

	/**
	 * Positive action of showTextDialog. It first clears the monitor's last result, opens the
	 * memory-card settings only for code 8001, and then finishes the activity for every code.
	 */
	class ConfirmErrorListener implements DialogInterface.OnClickListener {

		private ActivityBase activity;
		private int code;

		public ConfirmErrorListener(ActivityBase activity, int code) {
			super();
			this.activity = activity;
			this.code = code;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			resetRecordingMonitor();
			switch (code) {
				case 8001:
					Intent intent = new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS);
					startActivity(intent);
					break;
				default:
					break;
			}
			activity.finishActivity();
		}
	}

	void showRecordingStatus() {
		// Both configs are read synchronously; the underscore subclasses run this whole method on
		// a background executor.
		SolutionConfigManager manager = SolutionConfigManager.getInstance(
				getApplicationContext());
		SolutionConfig lastCall = manager.getLocalConfig();
		SolutionConfig currentCall = manager.getCachedRemoteConfig();
		// Hands the local and the server's config to onCallStateChanged, which does nothing in this class.
		onCallStateChanged(lastCall, currentCall);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(android.R.color.white);

		// Verification starts only when isLockPatternRequired holds and a pattern could be read;
		// otherwise the screen opens directly.
		if (isLockPatternRequired()) {
			String pattern = getSavedPattern();
			if (pattern != null) {
				startPatternVerify(pattern);
			}
		}

		// logout receiver
		registerReceiver(logoutReceiver, new IntentFilter("com.meldero.action.USER_LOGOUT"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		CGApplication app = (CGApplication) getApplication();
		// The monitor belongs to the application and outlives this activity, so its callback is
		// detached here, unless a newer activity has bound its own. The receiver registered in
		// onCreate is unregistered to match.
		if (app.getRecordingMonitor().getResultCallback() == recordingCallback)
			app.getRecordingMonitor().setResultCallback((IResultCallback) null);
		recordingCallback = null;
		unregisterReceiver(logoutReceiver);
	}

	/**
	 * Mirrors onResume: the push and analytics sessions are paused and this activity is removed as
	 * a push-activity callback.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterfaceProxy.pause(this);

		com.a.b.b(this);
		MobclickAgent.onPause(this);
		CGAnnoucementActivityTool.getInstance().removeActivityCallback((OnPushActivityCallback) this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterfaceProxy.resume(this);

		com.a.b.a(this);
		MobclickAgent.onResume(this);

		// The monitor is bound only when the recording-monitor preference is on and the launching
		// intent does not set extra_nocheck.
		if (AppDelegate.getInstance().getPreferences().isRecordingMonitor()
				&& !getIntent().getBooleanExtra("extra_nocheck", false)) {
			bindRecordingMonitor();
		}

		AppDelegate.getInstance().showVipDialog(this);

		CGAnnoucementActivityTool.getInstance().addActivityCallback(0, this);
		CGAnnoucementActivityTool.getInstance().dispatchIntent();
	}

	/**
	 * Activity.onTouchEvent only receives touches that no view consumed, so a tap on empty space
	 * hides the soft keyboard.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		hideKeyboard();
		return super.onTouchEvent(ev);
	}

	/**
	 * Every onResume reaches here. The first bind shows the monitor's pending result and creates
	 * the callback; later binds only put the same callback back, in case another activity replaced
	 * it meanwhile.
	 */
	protected void bindRecordingMonitor() {
		CGApplication app = (CGApplication) getApplication();
		CGRecordingMonitor monitor = app.getRecordingMonitor();
		if (recordingCallback == null) {
			showRecordingResult(monitor, monitor.getPendingResult());
			recordingCallback = new RecordingCallback(this, monitor);
		}
		monitor.setResultCallback(recordingCallback);
	}

	/**
	 * Forwards each monitor result to showRecordingResult, which the underscore subclasses post to
	 * the main thread.
	 */
	class RecordingCallback implements IResultCallback {
		private final ActivityBase activity;
		private final CGRecordingMonitor monitor;

		public RecordingCallback(ActivityBase activityBase, CGRecordingMonitor monitor) {
			this.activity = activityBase;
			this.monitor = monitor;
		}

		@Override
		public void onResult(IRecordingResult result) {
			activity.showRecordingResult(monitor, result);
		}
	}

	protected Activity getActivity() {
		return this;
	}

	/**
	 * Single exit point used by the dialog listeners, the logout receiver and
	 * ConfirmErrorListener.
	 */
	protected void finishActivity() {
		finish();
	}

	/**
	 * Caches whatever the overridable getters return, so a subclass that returns its own fields,
	 * or null, changes what is cached.
	 */
	void bindTitleViews() {
		badgeButton = getBadgeButton();
		rightButton = getActionButton();
		titleText = getTitleView();
	}

	/**
	 * getBadgeButton must return a view here; the view is made visible and its click reaches
	 * onCancelClick.
	 */
	void setupBackButton() {
		BadgeButton btn = getBadgeButton();
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(new BadgeClickListener(this));
	}

	/**
	 * Order matters: title views are cached before anything uses them, and onCustomizeButtons runs
	 * last. If setupButton reports a right button, buttonBound must already be set, so an override
	 * has to call the base setupButton first or an IllegalStateException is thrown.
	 */
	final void initCustomButtons() {
		bindTitleViews();

		setupBackButton();

		clearDrawables(getTitleView());

		if (setupButton(getActionButton())) {
			if (!buttonBound) {
				throw new IllegalStateException("Call super.onCustomeRightButton() first in method onCustomeRightButton!");
			}
			rightButton.setVisibility(View.VISIBLE);
		}

		onCustomizeButtons();

	}

	public void showLoading() {
		showProgressRes(2131165663);
	}

	protected Button getActionButton() {
		return (Button) findViewById(R.id.ctl_right_button);
	}

	protected TextView getTitleView() {
		return (TextView) findViewById(R.id.ctl_title);
	}

	/**
	 * Clearing the field lets the next showProgress create a fresh dialog; with no dialog shown
	 * this does nothing.
	 */
	public synchronized void hideProgress() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	class ErrorCancelListener implements DialogInterface.OnClickListener {

		private ActivityBase activity;

		public ErrorCancelListener(ActivityBase activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.finishActivity();
		}

	}

	/**
	 * Needs an active input method and a focused view, whose window token names the window to hide
	 * the keyboard from.
	 */
	public void hideKeyboard() {
		InputMethodManager inputManager =
				(InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		if (inputManager.isActive() && getCurrentFocus() != null) {
			inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Any broadcast that matches the logout filter closes this screen; the intent's contents are
	 * not read.
	 */
	class LogoutReceiver extends BroadcastReceiver {
		private final ActivityBase activity;

		public LogoutReceiver(ActivityBase activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(android.content.Context context, Intent intent) {
			activity.finishActivity();
		}
	}

	class ConfirmLogoutListener implements DialogInterface.OnClickListener {
		private final ActivityBase activity;

		public ConfirmLogoutListener(ActivityBase activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		}
	}

	class ErrorConfirmListener implements DialogInterface.OnClickListener {
		private final ActivityBase activity;
		private final int code;

		public ErrorConfirmListener(ActivityBase activity, int code) {
			this.activity = activity;
			this.code = code;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/**
	 * Routes badge clicks to onCancelClick and from there to onBackPressed.
	 */
	class BadgeClickListener implements View.OnClickListener {
		private final ActivityBase activity;

		public BadgeClickListener(ActivityBase activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.onCancelClick((Button) v);
		}
	}

	/**
	 * Right-button clicks go to the setupRightButton hook, which is empty in this class.
	 */
	class RetryButtonListener implements View.OnClickListener {
		private final ActivityBase activity;

		public RetryButtonListener(ActivityBase activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.setupRightButton((Button) v);
		}
	}
}
