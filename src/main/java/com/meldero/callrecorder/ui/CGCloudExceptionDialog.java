/*
 * Maps a CloudException's code to a message for the user. Most messages appear in a dialog whose
 * two buttons only dismiss it, and codes 20002 and 10100 show a short toast instead. An
 * unrecognised code is handled again as 10000, the generic message that includes the code.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.garrezo.lib.cloud.CloudException;
import com.garrezo.newrecorder.cloud.util.NetworkUtil;

/**
 * 云异常处理，友好显示异常原因
 * 
 */
public class CGCloudExceptionDialog
	extends CGExceptionHandler
{

	public CGCloudExceptionDialog(Context context)
	{
		super(context);
	}

	void onCloudError(CloudException e)
	{
		switch (e.getCode())
		{
			case 20005:
				showMessageRes(2131165502);
				break;
			case 20002:
				showToastRes(2131165492);
				break;
			case -1:
				showMessageRes(2131165464);
				break;
			case 10000:
			case 404:
				// The code is formatted into the message string.
				showMessage(getContext().getString(2131165469, e.getCode()));
				break;
			case 10100:
				showToastRes(2131165470);
				break;
			case 20001:
			case 402:
				// The message depends on whether the network is available.
				showMessageRes(NetworkUtil.isNetworkAvailable(getContext()) ? 2131165465
						: 2131165464);
				break;
			case 403:
				showMessageRes(2131165468);
				break;
			default:
				// Example: code 500 matches no case, so this recurses with 10000. The message then
				// shows 10000, not 500.
				onCloudError(new CloudException(10000, ""));
				break;
		}
	}

	private void showMessageRes(int messageRes)
	{
		showMessage(getContext().getString(messageRes));
	}

	private void showToastRes(int messageRes)
	{
		Toast.makeText(getContext(), getContext().getString(messageRes), Toast.LENGTH_SHORT).show();
	}

	private void showMessage(String message)
	{
		// Both buttons only dismiss the dialog.
		CGCustomDialog$Builder dialog = new CGCustomDialog$Builder(getContext());
		dialog.setTitleRes(2131165605) //
				.setMessage(message) //
				.setPositiveButton(2131165405, new ConfirmListener(this)) //
				.setNegativeButton(android.R.string.cancel, new CancelListener(this)) //
				.create().show();
	}


	static class ConfirmListener implements DialogInterface.OnClickListener {
		private final CGCloudExceptionDialog handler;

		ConfirmListener(CGCloudExceptionDialog handler) {
			this.handler = handler;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	static class CancelListener implements DialogInterface.OnClickListener {
		private final CGCloudExceptionDialog handler;

		CancelListener(CGCloudExceptionDialog handler) {
			this.handler = handler;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
}
