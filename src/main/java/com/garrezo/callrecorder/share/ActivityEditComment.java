/*
 * Collects a comment for the recording named by the EXTRA_FID extra and submits it for sharing
 * review once the user confirms a prompt. On success the screen closes; on error it stays open and
 * shows the error text from ShareManager, so the user can try again.
 */
package com.garrezo.callrecorder.share;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garrezo.callrecorder.ui.BaseActivity;
import com.garrezo.callrecorder.ui.R;

public class ActivityEditComment extends BaseActivity {
	public static final String EXTRA_FID = "extra_fid";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.edit_comment);
		enableBackButton(true);
		enableRightButton(false);
		setActivityTitle(R.string.edit_comment);
	}

	/**
	 * Takes a View so it can act as a click handler; its only job is to open the confirmation
	 * dialog.
	 */
	public void eventEditComment(View v) {
		promptToShareRecording();
	}

	private void promptToShareRecording() {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setMessage(R.string.msg_prompt_share_recording);
		adb.setTitle(R.string.title_prompt);

		// Only a positive button is set, so closing the dialog any other way submits nothing.
		adb.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				submit();
			}
		});
		adb.create().show();
	}

	private void submit() {
		EditText etComment = (EditText) findViewById(R.id.et_comment);
		final String comment = etComment.getText().toString();

		// An empty comment ends here with a toast, and no request is sent.
		if (TextUtils.isEmpty(comment)) {
			shortToast(R.string.comment_can_not_be_null);
		} else {
			String fid = getIntent().getStringExtra(EXTRA_FID);

			// Progress is shown before the request and hidden in both callbacks, so either outcome
			// clears it.
			showProgress(R.string.title_loading, R.string.msg_loading);
			ShareManager smgr = ShareManager.getInstance(this);
			smgr.requestShareRecording(fid, comment,
					new ShareManager.IAsynCallback() {

						public void onSuccess() {
							hideProgress();
							shortToast(R.string.submit_review_success);
							finish();
						}

						public void onError(int error, String errorMsg) {
							hideProgress();
							longToast(errorMsg);
						}
					});
		}
	}
}
