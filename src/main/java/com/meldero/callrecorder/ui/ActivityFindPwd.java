/*
 * Resets an account password. The reset button collects the phone number and the new password from
 * three text fields, checks the network and the input, then sends a ResetRequest tagged with the
 * device id to the cloud module. The subclass binds the fields and routes resetPassword to a
 * background thread. It posts onResetSuccess and showCloudError back to the main thread, so the
 * flow is button, validateInput, resetPassword, then one of those two.
 */
package com.meldero.callrecorder.ui;

import android.text.TextUtils;
import android.widget.EditText;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.exception.CGNoNetworkException;
import com.meldero.callrecorder.module.impl.CGPinocchioAMImpl;
import com.meldero.callrecorder.tools.CGUtil;
import com.meldero.callrecorder.tools.CGUtilProxy;
import com.meldero.callrecorder.tools.SystemToolsProxy;
import com.garrezo.lib.cloud.CloudException;
import com.garrezo.lib.cloud.ResetRequest;

public class ActivityFindPwd extends ActivityBase {
	EditText phone;
	EditText newPassword;
	EditText confirmPassword;

	@Override
	void onCustomizeButtons() {
		super.onCustomizeButtons();
		setTitleRes(2131165350);
	}

	// click handler of the reset button
	void button() {
		hideKeyboard();

		ResetRequest request = new ResetRequest();
		String imei = SystemToolsProxy.getDeviceId(this);

		request.setPhone(phone.getText().toString());
		request.setPassword(newPassword.getText().toString());
		request.setImei(imei);
		try {
			// A missing network throws CGNoNetworkException before any validation, so the user
			// sees the confirm dialog instead of a toast.
			CGUtil.checkNetwork(this);
			if (validateInput(request)) {
				showProgressRes(2131165541);
				resetPassword(request);
			}
		} catch (CGNoNetworkException e) {
			showConfirmDialog();
		} catch (Exception e) {
			e.printStackTrace();
			showToast(e.getMessage());
		}
	}

	void resetPassword(ResetRequest request) {
		CGPinocchioAMImpl module = AppDelegate.getInstance().getPinocchioAM();
		try {
			module.resetPassword(request);
			onResetSuccess();
		} catch (CloudException e) {
			e.printStackTrace();
			showCloudError(e);
		}
	}

	void showCloudError(CloudException e) {
		hideProgress();
		new CGCloudExceptionDialog(this).onCloudError(e);
	}

	void onResetSuccess() {
		showToastRes(2131165456);
		hideProgress();
		// Sets RESULT_OK so the starting activity can tell the reset succeeded.
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Checks the trimmed fields in order and stops at the first failure with a single toast,
	 * returning false. For example, a password of "abc12" fails the length check at five
	 * characters, and "abc 123" fails the space check. An empty device id is thrown instead, so
	 * button shows its message as a toast.
	 */
	boolean validateInput(ResetRequest request) throws Exception {
		String phoneText = phone.getText().toString().trim();
		String passwordText = newPassword.getText().toString().trim();
		String confirmText = confirmPassword.getText().toString().trim();

		if (TextUtils.isEmpty(phoneText)) {
			showToastRes(2131165482);
		} else if (!CGUtilProxy.isMobileNumber(phoneText)) {
			showToastRes(2131165481);
		} else if (TextUtils.isEmpty(passwordText)) {
			showToastRes(2131165485);
		} else if (passwordText.length() < 6) {
			showToastRes(2131165489);
		} else if (passwordText.contains(" ")) {
			showToastRes(2131165486);
		} else if (TextUtils.isEmpty(confirmText)) {
			showToastRes(2131165487);
		} else if (confirmText.length() < 6) {
			showToastRes(2131165489);
		} else if (confirmText.contains(" ")) {
			showToastRes(2131165488);
		} else if (!TextUtils.equals(passwordText, confirmText)) {
			showToastRes(2131165490);
		} else if (TextUtils.isEmpty(SystemToolsProxy.getDeviceId(this))) {
			throw new Exception(getString(2131165716));
		} else {
			return true;
		}

		return false;
	}
}
