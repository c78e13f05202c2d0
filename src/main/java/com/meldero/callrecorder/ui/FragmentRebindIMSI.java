/*
 * Rebinds a phone number to this device after an SMS code check. When the code button is pressed,
 * RebindSmsCodeCallback validates the number and verifyImsi asks the cloud API for a code; any
 * nonzero reply goes to handleError. Submitting runs submitRebind, which checks the network and
 * validates both fields. It then shows loading and calls rebindImsi, which sends the number,
 * device id and code and passes the reply to onRebindResult. That method hides the loading
 * indicator, then either finishes the activity with RESULT_OK or maps the error to a hint or a
 * retry dialog. The static listeners hold the fragment and call back into submitRebind or
 * verifyImsi.
 */
package com.meldero.callrecorder.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.R;
import com.meldero.callrecorder.exception.CGNoNetworkException;
import com.meldero.callrecorder.tools.CGUtil;
import com.meldero.callrecorder.tools.CGUtilProxy;
import com.meldero.callrecorder.tools.SystemToolsProxy;

public class FragmentRebindIMSI extends FragmentBase {

	/**
	 * These fields are assigned from the layout by FragmentRebindIMSI_.initViews, so they are null
	 * until the view has been created.
	 */
	EditText imsiInput;
	EditText codeInput;
	SmsIdentifyingCodeButton smsButton;
	Button submitButton;

	/**
	 * Must run after smsButton is assigned, since it dereferences the field.
	 */
	void initSmsButton() {
		smsButton.setOnSendIdentifyCodeCallback(new RebindSmsCodeCallback(this));
	}

	void verifyImsi() {
		String imsi = imsiInput.getText().toString();
		// Only a nonzero result needs handling here. A result of 0 ends the method without further
		// UI.
		int result = AppDelegate.getInstance().getCloudApi().requestIdentifyingCode(imsi, 2);
		if (result != 0) {
			handleError(result);
		}
	}

	void submitRebind() {
		try {
			// If this check throws CGNoNetworkException, every step below is skipped and the catch
			// opens the retry dialog instead.
			CGUtil.checkNetwork(getActivity());
			String imsi = imsiInput.getText().toString();
			// Checks run in order: empty number, malformed number, empty code, then a code that
			// fails isSixDigitCode. The first failure shows its hint and returns before loading is
			// shown. For example, a valid number with an empty code shows
			// hint_empty_identifying_code.
			if (TextUtils.isEmpty(imsi)) {
				showHint(R.string.hint_empty_focus_code);
				return;
			}
			if (!CGUtilProxy.isMobileNumber(imsi)) {
				showHint(R.string.hint_error_focus_code);
				return;
			}
			String code = codeInput.getText().toString();
			if (TextUtils.isEmpty(code)) {
				showHint(R.string.hint_empty_identifying_code);
				return;
			}
			if (!CGUtilProxy.isSixDigitCode(code)) {
				showHint(R.string.hint_error_identifying_code);
				return;
			}
			// Loading must be shown before rebindImsi, because rebindImsi always ends in
			// onRebindResult, which dismisses it.
			showLoading();
			rebindImsi();
		} catch (CGNoNetworkException e) {
			showNoNetworkDialog();
		}
	}

	public void showNoNetworkDialog() {
		// Not cancelable, so the user must pick retry, which reruns submitRebind with every check,
		// or cancel.
		new CGCustomDialog$Builder(getActivity())
				.setTitle(R.string.msg_no_network)
				.setMessage(R.string.dialog_message_hint)
				.setPositiveButton(R.string.btn_retry, new NoNetworkRetryListener(this))
				.setNegativeButton(R.string.cancel, null)
				.setCancelable(false)
				.create()
				.show();
	}

	void rebindImsi() {
		String imsi = imsiInput.getText().toString();
		String deviceId = SystemToolsProxy.getDeviceId(getActivity());
		String code = codeInput.getText().toString();
		int result = AppDelegate.getInstance().getCloudApi().rebindImsi(imsi, deviceId, code);
		onRebindResult(result);
	}

	void handleError(int errorCode) {
		switch (errorCode) {
			// Code 20014 only shows a hint. Every other nonzero code opens a dialog whose retry
			// calls verifyImsi again.
			case 20014:
				showHint(R.string.msg_verify_identifying_code_failed);
				break;
			default:
				new CGCustomDialog$Builder(getActivity())
						.setTitle(R.string.dialog_title)
						.setMessage(2131165474)
						.setPositiveButton(R.string.retry, new RebindErrorRetryListener(this))
						.setNegativeButton(android.R.string.cancel, new RebindErrorCancelListener(this))
						.create()
						.show();
				break;
		}
	}

	void onRebindResult(int resultCode) {
		// Dismissed before branching, so loading is cleared on success and on every error path.
		dismissLoading();
		if (resultCode == 0) {
			// A result of 0 means success and closes the hosting activity; login then tries again.
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		} else {
			handleRebindError(resultCode);
		}
	}

	void handleRebindError(int resultCode) {
		// Only 20007 offers a retry, which goes back through submitRebind and its validation.
		// Codes 20011 and 20012 each show their own hint, and any other code shows the generic
		// failure hint.
		switch (resultCode) {
			case 20007:
				new CGCustomDialog$Builder(getActivity())
						.setTitle(R.string.dialog_title)
						.setMessage(R.string.msg_rebind_imsi_failed)
						.setPositiveButton(R.string.retry, new RebindFailRetryListener(this))
						.setNegativeButton(android.R.string.cancel, new RebindFailCancelListener(this))
						.create()
						.show();
				break;
			case 20011:
				showHint(R.string.msg_imsi_empty);
				break;
			case 20012:
				showHint(R.string.msg_imei_empty);
				break;
			default:
				showHint(R.string.msg_rebind_fail_unknown);
				break;
		}
	}

	/** The code goes to the number typed in the field, once it is a valid one. */
	static class RebindSmsCodeCallback implements SmsIdentifyingCodeButton.OnSendIdentifyCodeCallback {
		private final FragmentRebindIMSI fragment;

		RebindSmsCodeCallback(FragmentRebindIMSI fragment) {
			this.fragment = fragment;
		}

		/**
		 * Returns false, after showing a hint, when the number is empty or fails isMobileNumber.
		 * Returns true once verifyImsi has been started, which tells the button whether the
		 * request went ahead.
		 */
		@Override
		public boolean onSendIdentifyCode() {
			String imsi = fragment.imsiInput.getText().toString();
			if (TextUtils.isEmpty(imsi)) {
				fragment.showHint(R.string.hint_empty_focus_code);
				return false;
			}
			if (!CGUtilProxy.isMobileNumber(imsi)) {
				fragment.showHint(R.string.hint_error_focus_code);
				return false;
			}
			fragment.verifyImsi();
			return true;
		}
	}

	static class NoNetworkRetryListener implements DialogInterface.OnClickListener {
		private final FragmentRebindIMSI fragment;

		NoNetworkRetryListener(FragmentRebindIMSI fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The dialog is closed before retrying, so a repeated network failure opens one fresh
			// dialog rather than stacking on this one.
			dialog.dismiss();
			fragment.submitRebind();
		}
	}

	/** Asks for the SMS code again. */
	static class RebindErrorRetryListener implements DialogInterface.OnClickListener {
		private final FragmentRebindIMSI fragment;

		RebindErrorRetryListener(FragmentRebindIMSI fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			fragment.verifyImsi();
		}
	}

	static class RebindErrorCancelListener implements DialogInterface.OnClickListener {
		private final FragmentRebindIMSI fragment;

		RebindErrorCancelListener(FragmentRebindIMSI fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only closes the dialog. Loading was already dismissed in onRebindResult, so nothing
			// else needs resetting.
			dialog.dismiss();
		}
	}

	/** Sends the rebind again. */
	static class RebindFailRetryListener implements DialogInterface.OnClickListener {
		private final FragmentRebindIMSI fragment;

		RebindFailRetryListener(FragmentRebindIMSI fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			fragment.submitRebind();
		}
	}

	static class RebindFailCancelListener implements DialogInterface.OnClickListener {
		private final FragmentRebindIMSI fragment;

		RebindFailCancelListener(FragmentRebindIMSI fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only closes the dialog, leaving both fields as typed so the user can edit and submit
			// again.
			dialog.dismiss();
		}
	}
}
