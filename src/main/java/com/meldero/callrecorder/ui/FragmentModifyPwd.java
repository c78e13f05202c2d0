package com.meldero.callrecorder.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.R;
import com.garrezo.lib.cloud.CloudException;

/**
 * Changes the logged-in account's password: the old one, the new one twice.
 */
public class FragmentModifyPwd extends FragmentBase {

	EditText oldPassword;
	EditText newPassword;
	EditText confirmPassword;

	/**
	 * Checks in order, as the find-password screen does; the first failure shows its hint and no
	 * request is sent.
	 */
	void submitModify() {
		String oldText = oldPassword.getText().toString().trim();
		String passwordText = newPassword.getText().toString().trim();
		String confirmText = confirmPassword.getText().toString().trim();

		if (TextUtils.isEmpty(oldText)) {
			showHint(R.string.hint_old_password_cannot_be_empty);
		} else if (TextUtils.isEmpty(passwordText)) {
			showHint(R.string.hint_password_cannot_be_empty);
		} else if (passwordText.length() < 6) {
			showHint(R.string.hint_length_of_password_should_be_at_least_6);
		} else if (passwordText.contains(" ")) {
			showHint(R.string.hint_password_cannot_contain_space);
		} else if (TextUtils.isEmpty(confirmText)) {
			showHint(R.string.hint_confirm_password_cannot_be_empty);
		} else if (confirmText.length() < 6) {
			showHint(R.string.hint_length_of_password_should_be_at_least_6);
		} else if (confirmText.contains(" ")) {
			showHint(R.string.hint_confirm_password_cannot_contain_space);
		} else if (!TextUtils.equals(passwordText, confirmText)) {
			showHint(R.string.hint_two_passwords_do_not_equal);
		} else {
			// The loading indicator shown here is dismissed in onModifyResult on every outcome.
			showLoading();
			modifyPassword(oldText, passwordText);
		}
	}

	void modifyPassword(String oldPwd, String newPwd) {
		try {
			AppDelegate.getInstance().getAccountManager().modifyPassword(oldPwd, newPwd);
			onModifyResult(null);
		} catch (CloudException e) {
			e.printStackTrace();
			onModifyResult(e);
		}
	}

	/** Null means success: the hosting activity is finished with RESULT_OK. */
	void onModifyResult(CloudException e) {
		dismissLoading();
		if (e == null) {
			showHint(R.string.msg_modify_pwd_success);
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		} else {
			new CGCloudExceptionToast(getActivity()).onCloudError(e);
		}
	}
}
