/*
 * Maps a CloudException's code to a message shown as a long toast, with the same cases as
 * CGCloudExceptionDialog except 10100. Unknown codes are handled again as 10000, whose message
 * includes that code.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.widget.Toast;

import com.garrezo.lib.cloud.CloudException;
import com.garrezo.newrecorder.cloud.util.NetworkUtil;

/**
 * 云异常处理，友好显示异常原因
 * 
 */
public class CGCloudExceptionToast
	extends CGExceptionHandler
{

	public CGCloudExceptionToast(Context context)
	{
		super(context);
	}

	public void onCloudError(CloudException e)
	{
		switch (e.getCode())
		{
			case 20005:
				showMessageRes(2131165502);
				break;
			case 20002:
				showMessageRes(2131165492);
				break;
			case -1:
				showMessageRes(2131165464);
				break;
			case 10000:
			case 404:
				// The code is formatted into the message string.
				showToast(getContext().getString(2131165469, e.getCode()));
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
				// Example: 10100 has no case here, so it is retried as 10000 and the toast shows
				// 10000.
				onCloudError(new CloudException(10000, ""));
				break;
		}
	}

	private void showMessageRes(int messageRes)
	{
		showToast(getContext().getString(messageRes));
	}

	private void showToast(String message)
	{
		// Every message here goes through this long toast.
		Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
	}

}
