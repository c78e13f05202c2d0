package com.meldero.callrecorder.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.meldero.callrecorder.R;

/**
 * Dialogs shown after a VIP check of the main pages.
 */
public class CGHelper {

	/**
	 * Tells the user the account is VIP now.
	 */
	public static void showVipWarning(Activity activity) {
		new CGCustomDialog$Builder(activity)
				.setMessage(R.string.msg_vip_now)
				.setPositiveButton(R.string.action_ok, null)
				.create().show();
	}

	/**
	 * Offers to open the given VIP screen.
	 */
	public static void showVipConfirm(final Activity activity, final Class<?> vipActivity) {
		new CGCustomDialog$Builder(activity)
				.setMessage(R.string.msg_vip_confirm)
				.setPositiveButton(R.string.btn_become_vip, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(activity, vipActivity));
					}
				})
				.setNegativeButton(R.string.btn_cancel, null)
				.create().show();
	}

	/**
	 * The VIP state could not be read from the server.
	 */
	public static void showOfflineTip(Activity activity) {
		new CGCustomDialog$Builder(activity)
				.setMessage(R.string.msg_vip_offline)
				.setPositiveButton(R.string.action_ok, null)
				.create().show();
	}
}
