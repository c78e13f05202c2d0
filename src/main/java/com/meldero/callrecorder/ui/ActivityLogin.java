/*
 * Login screen that checks the network, validates input and the IMSI, then signs in through the
 * app's account manager. On success it stores the remember flag, clears the IMSI match state,
 * saves the account and broadcasts a login event. It then either resets the lock pattern or
 * returns to the caller, optionally opening the main pages. Intent extras choose the mode:
 * extra_forgot_pattern switches to pattern reset, extra_login_with_extra prefills and submits
 * credentials at once, and otherwise the saved account is filled in. ApiException codes are mapped
 * to toasts or dialogs.
 */
package com.meldero.callrecorder.ui;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.CGApplication;
import com.meldero.callrecorder.CGNotificationCenter;
import com.meldero.callrecorder.CGSharedPreferenceImpl;
import com.meldero.callrecorder.exception.CGNoNetworkException;
import com.meldero.callrecorder.exception.SDCardNotFoundException;
import com.meldero.callrecorder.module.impl.CGPinocchioAMImpl;
import com.meldero.callrecorder.module.impl.PncAccountInfo;
import com.meldero.callrecorder.R;
import com.meldero.callrecorder.tools.CGLockPatternUtil;
import com.meldero.callrecorder.tools.CGUtil;
import com.meldero.callrecorder.tools.SystemToolsProxy;
import com.garrezo.lib.account.AccountManager;
import com.garrezo.lib.account.UserAccount;
import com.garrezo.lib.api.ApiException;

import group.pals.android.lib.ui.lockpattern.LockPatternActivity;

public class ActivityLogin extends ActivityBase {

	CGApplication app;

	EditText usernameField, passwordField;
	CheckBox rememberCheckBox;
	Button forgotButton;
	LinearLayout optionsLayout;
	TextView descriptionView;

	/**
	 * Set when the forgot button is tapped in pattern-reset mode; onLoginSuccess then clears the
	 * pattern instead of opening pattern creation.
	 */
	private boolean patternDialogShown = false;

	private void fillFromIntent(Intent intent) {
		String password = intent.getStringExtra("extra_password");
		passwordField.setText(password);

		String username = intent.getStringExtra("extra_username");
		usernameField.setText(username);

		// The credentials are submitted right after prefilling, so arriving with these extras logs
		// in without a tap.
		resetRecordingMonitor();
	}

	private void saveAccountInfo(PncAccountInfo account) {
		AppDelegate.getInstance().getPreferences().saveAccountInfo(account);
	}

	/**
	 * An ApiException here is printed and swallowed, so a failure to store account info does not
	 * stop the success path in performLogin.
	 */
	private void storeAccountInfo(PncAccountInfo account) {
		try {
			AppDelegate.getInstance().getAccountManager().setAccountInfo(account);
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}

	private void fillSavedAccount() {
		UserAccount account = prefs2.getAccountInfo();
		// Nothing is filled in when no account has been saved.
		if (account != null) {
			usernameField.setText(account.getUsername());
			passwordField.setText(account.getPassword());
		}
	}

	private void validateInput() throws Exception {
		// Checks stop at the first failure and carry the message as the exception text, which
		// resetRecordingMonitor shows as a toast; for example, a five-character password passes
		// both emptiness checks and fails the length check.
		if (TextUtils.isEmpty(usernameField.getText())) {
			throw new Exception(getString(R.string.msg_empty_username));
		} else if (TextUtils.isEmpty(passwordField.getText())) {
			throw new Exception(getString(R.string.msg_empty_password));
		} else if (passwordField.getText().length() < 6) {
			throw new Exception(getString(R.string.msg_password_invalid));
		}
	}

	@Override
	boolean setupButton(Button view) {
		// Returns false whatever super.setupButton returns.
		super.setupButton(view);
		return false;
	}

	@Override
    void onCustomizeButtons() {
		CGNotificationCenter.getInstance(this).cancel(10003);

		setTitleRes(R.string.vip_title);

		descriptionView.setText(Html.fromHtml(getString(R.string.login_description)));

		// Only one of the three branches runs, and pattern-reset mode takes priority over the
		// prefill extra.
		if (getIntent().getBooleanExtra("extra_forgot_pattern", false)) {
			// check if we're here to reset pattern
			forgotButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					patternDialogShown = true;
					resetRecordingMonitor();
				}
			});
		} else if (getIntent().getBooleanExtra("extra_login_with_extra", false)) {
			fillFromIntent(getIntent());
		} else {
			fillSavedAccount();
		}

		rememberCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The remember choice is saved on every toggle, and saved again from the checkbox
				// when login succeeds.
				prefs2.setAutoLogin(isChecked);
			}
		});

		// This checks presence, not value, so an extra_forgot_pattern set to false still hides the
		// options.
		optionsLayout.setVisibility(getIntent().hasExtra("extra_forgot_pattern") ? View.GONE : View.VISIBLE);
	}

	/**
	 * Called from the submit button, the retry dialog, a successful rebind, the prefill path and
	 * the pattern-reset button; each call repeats the whole check-and-login sequence.
	 */
	void resetRecordingMonitor() {
		hideKeyboard();
		try {
			// The network is checked before validation, so with no network the confirm dialog
			// appears even when the fields are empty.
			CGUtil.checkNetwork(this);
			validateInput();
			
			String imsi = SystemToolsProxy.getImsi(this);
			// An empty IMSI stops the login before any account is built.
			if (TextUtils.isEmpty(imsi)) {
				showErrorDialog(2131165467, -6);
				return;
			}

			UserAccount account = AppDelegate.getInstance().buildAccount(
					usernameField.getText().toString(),
					passwordField.getText().toString(), "manual");
			showProgressRes(R.string.msg_login_start);
			// In ActivityLogin_ this runs on BackgroundExecutor, so the method returns while the
			// request is in flight, and the progress dialog stays up until success or error hides
			// it.
			performLogin(account);
		} catch(CGNoNetworkException e) {
			showConfirmDialog();
		} catch (Exception e) {
			showToast(e.getMessage());
		}
	}

	void openRegister() {
		Intent intent = ActivityRegister_.intentBuilder(this).build();
		intent.putExtra("extra_forward_mainpage", getIntent().getBooleanExtra(
				"extra_forward_mainpage", false));
		
		intent.putExtra("extra_from_guiding", getIntent().getBooleanExtra("extra_from_guiding", false));
		
		// CLEAR_TOP clears activities above an existing register screen, and finish removes this
		// login screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

		finish();
	}

	void openFindPassword() {
		Intent intent = ActivityFindPwd_.createIntent(this).getIntent();
		// ActivityLogin_ routes request code 65530 to clearFields.
		startActivityForResult(intent, 65530);
	}

	void onLoginSuccess() {
		hideProgress();
		showToastRes(R.string.msg_login_success2);
		
		prefs2.setAutoLogin(rememberCheckBox.isChecked());
		// Clearing this flag makes ActivityLoading open the pages screen rather than login on
		// later non-first launches.
		prefs2.setImsiMatchState(false);

		// save account info.
		AccountManager manager = AppDelegate.getInstance().getAccountManager();
		saveAccountInfo((PncAccountInfo) manager.getAccountInfo());

		sendBroadcast(new Intent("com.meldero.action.LOGIN_SUCCESS"));

		// Presence check: in pattern-reset mode the activity stays open until a pattern is created
		// or the reset dialog is confirmed.
		if (getIntent().hasExtra("extra_forgot_pattern")) { 
			// we came from "Forget pattern"
			if (manager.getAccountInfo().isVip() && !patternDialogShown) {
				Intent intent = new Intent(this, LockPatternActivity.class);
				intent.putExtra("com.patternlock.theme", R.style.Theme_Lockpattern__Custom);
				intent.setAction("com.patternlock.create_pattern");

				// Request code 0 comes back through onPatternResult via ActivityLogin_.
				startActivityForResult(intent, 0);
			} else {
				try {
					// Saves the pattern as disabled with no value; if saving fails, a toast is
					// shown and the activity stays open.
					CGLockPatternUtil.savePattern(false, null);
				} catch (SDCardNotFoundException e) {
					e.printStackTrace();
					showToastRes(R.string.error_cant_save_password);
					return;
				}

				new CGCustomDialog$Builder(this)
						.setMessage(R.string.pattern_reset_success)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						}).create().show();
			}

		} else {
			// Only presence is checked here, while onBackPressed reads the boolean value.
			if (getIntent().hasExtra("extra_forward_mainpage")) {
				Intent intent = ActivityPages_.createIntentBuilder(this).build();
				intent.putExtra("extra_forward_mainpage", true);
				intent.putExtra("extra_lock_pattern", true);
				startActivity(intent);
			}

			// RESULT_OK is set for every success outside pattern-reset mode, whether or not the
			// pages screen was started.
			setResult(RESULT_OK);
			finish();
		}
		
	}

	void showRetryDialog() {
		// The positive button reruns the full login, and the negative one only closes the dialog.
		new CGCustomDialog$Builder(this).setMessage(R.string.login_error)
				.setNegativeButton(R.string.retry, null)
				.setPositiveButton(R.string.img_update, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						resetRecordingMonitor();
					}
				}).setCancelable(false).create().show();
	}

	/**
	 * Any ApiException goes to onLoginError, so the success path and the error path never both
	 * run.
	 */
	void performLogin(final UserAccount account) {
		final CGPinocchioAMImpl accountManager = AppDelegate.getInstance().getAccountManager();
		try {
			accountManager.login(account);
			// Account info is stored only after login returns without throwing.
			storeAccountInfo(accountManager.getPncAccountInfo());
			onLoginSuccess();
		} catch (ApiException e) {
			e.printStackTrace();

			onLoginError(e);
		}
	}

	void onLoginError(ApiException e) {
		hideProgress();
		// Codes 10100, 20002 and 20003 share one toast, 20004 and 20006 share the expired-service
		// dialog, and any other code is shown by number in the unknown-error message.
		switch (e.getCode()) {
		case -1:
			showErrorDialog(2131165464, -1);
			break;
		case 10100:
		case 20002:
		case 20003:
			showToastRes(R.string.msg_login_error);
			break;

		case 20006:
		case 20004:
			new CGCustomDialog$Builder(this).setMessage(R.string.msg_service_expired)
					.setNegativeButton(R.string.earlier, null)
					.setPositiveButton(R.string.five_dollar, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Rebuilds the account from the manager's current info, marks it
							// quickpay and retries; in ActivityLogin_ the retry runs on
							// BackgroundExecutor again.
							UserAccount account = AppDelegate.getInstance().getAccountManager().getAccountInfo()
									.getUserAccount();
							account.setQuickpay(true);
							performLogin(account);
						}
					}).setCancelable(false).create().show();

			break;
		default:
			showToast(getString(R.string.msg_login_unknown, e.getCode()));
		}
	}

	void showRebindFragment() {
		AppDelegate.getInstance().showFragment(getActivity(), FragmentRebindIMSI_.class,
				getString(R.string.rebind_this_phone), 1);
	}

	void onRebindResult(int resultCode) {
		if (resultCode == RESULT_OK) {
			// A successful rebind resubmits the login with the fields as they are.
			resetRecordingMonitor();
		}
	}

	void clearFields(int resultCode) {
		// Fields are cleared only when the password-recovery screen returns RESULT_OK.
		if (resultCode == RESULT_OK) {
			usernameField.setText(null);
			passwordField.setText(null);
		}
	}

	void onPatternResult(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// The pattern arrives as a char array extra and is saved as an enabled pattern string;
			// a save failure shows a toast and keeps this screen open.
			char[] pattern = data.getCharArrayExtra("com.patternlock.pattern");
			String pwd = new String(pattern);
			try {
				CGLockPatternUtil.savePattern(true, pwd);

				startActivity(ActivityPages_.createIntentBuilder(this).build());
				finish();
			} catch (SDCardNotFoundException e) {
				e.printStackTrace();
				showToastRes(R.string.error_cant_save_password);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so it is called only when one was set.
		if (loginReceiver != null)
			unregisterReceiver(loginReceiver);
	}

	@Override
	public void onBackPressed() {
		// When started to forward to the main page, Back still opens the pages screen with the
		// lock pattern and reports RESULT_CANCELED to the caller.
		if (getIntent().getBooleanExtra("extra_forward_mainpage", false)) {
			Intent intent = ActivityPages_.createIntentBuilder(this).build();
			intent.putExtra("extra_lock_pattern", true);
			intent.putExtra("extra_forward_mainpage", true);
			startActivity(intent);
			
			setResult(RESULT_CANCELED);
			finish();
		} else {
			finish();
		}
	}

	BroadcastReceiver loginReceiver = null;
	/**
	 * Initialized at construction, so AppDelegate must already hold the preferences when this
	 * activity is created.
	 */
	CGSharedPreferenceImpl prefs2 = AppDelegate.getInstance().getPreferences();
}
