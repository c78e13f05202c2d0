/*
 * Shows editable text, filled in from the EXTRA_CONTENT_TO_SHARE extra, and posts it through
 * SINAWeibo. Authorization is tried on create and again on each share tap made before it succeeds.
 * Once isAuthorized is true, a tap shows progress, installs a result callback and sends the text.
 * The result is moved to the UI thread: success closes the screen, and a failure code is turned
 * into a message by ErrorMapping.
 */
package com.garrezo.callrecorder.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garrezo.callrecorder.ui.BaseActivity;
import com.garrezo.callrecorder.ui.R;

public class ActivityShareTo extends BaseActivity {
	public static final String EXTRA_CONTENT_TO_SHARE = "extra_content_to_share";
	public static final String EXTRA_REVIEW_ID = "extra_review_id";

	/**
	 * Set to true on authorization success, or when the platform already reports authorization;
	 * nothing here sets it back to false.
	 */
	private boolean isAuthorized;
	ErrorMapping mErrorMapping;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_share_to);
		enableBackButton(true);
		enableRightButton(false);
		setActivityTitle(R.string.share_to_sina_trim);

		getContentToShare();

		tryAuthorize();
	}

	private void tryAuthorize() {
		IShareablePlatform sinaWeibo = SINAWeibo.getInstance(getApplication());
		if (!sinaWeibo.isAuthorized()) {
			sinaWeibo.tryAuthorize(this, new IAuthorizeCallback() {

				public void onAuthorizeSuccess() {
					Toast.makeText(ActivityShareTo.this,
							R.string.sinaweibo_authorize_success,
							Toast.LENGTH_LONG).show();
					isAuthorized = true;
				}
			});
		} else {
			isAuthorized = true;
		}
	}

	void getContentToShare() {
		String contentToShare = getIntent().getStringExtra(
				EXTRA_CONTENT_TO_SHARE);
		// A null or empty extra leaves the field as the layout defines it.
		if (!TextUtils.isEmpty(contentToShare)) {
			EditText et = (EditText) findViewById(R.id.et_content_to_share);
			et.setText(contentToShare);
		}
	}

	public void eventShareTo(View v) {
		if (!isAuthorized) {
			tryAuthorize();
		} else {
			showLoadingProgress();
			if (mErrorMapping == null) {
				// Built from the sina_errorcode.map asset on the first authorized share, then
				// reused.
				mErrorMapping = new ErrorMapping(this, "sina_errorcode.map");
			}
			EditText editText = (EditText) findViewById(R.id.et_content_to_share);
			SINAWeibo aPlatform = SINAWeibo.getInstance(getApplication());

			// The callback is installed before shareTextContent, so it is in place for any result
			// the call reports.
			aPlatform.setActionCallback(new IShareActionCallback() {
				public void onShareActionCallback(CallbackResult cr) {
					final int aAction = cr.action;
					final int aResult = cr.result;
					// Platform callbacks may arrive on another thread, so UI work is posted with
					// runOnUiThread.
					runOnUiThread(new Runnable() {
						public void run() {
							// Results for other actions, such as ACTION_AUTHORIZE, only hide the
							// progress.
							if (aAction == IShareActionCallback.ACTION_SHARE_TEXT) {
								if (aResult == IShareActionCallback.RESULT_OK) {
									shortToast(R.string.msg_share_text_ok);
									finish();
								} else {
									String errorMsg = mErrorMapping
											.mapErrorCode(aResult);
									longToast(errorMsg);
								}
							}
							// Runs for every callback, including after finish on success.
							hideProgress();
						}
					});
				}
			});
			aPlatform.shareTextContent(this, editText.getText().toString());

		}
	}
}
