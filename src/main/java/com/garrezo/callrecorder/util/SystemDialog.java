package com.garrezo.callrecorder.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.garrezo.callrecorder.ui.R;

/**
 * 提示对话框和Toast
 */
public class SystemDialog {

	/**
	 * 显示提示对话框
	 * @return 显示的文字
	 */
	public static String showCueDialog(Context context, String msg) {
		return showCueDialog(context, msg, null);
	}

	public static String showCueDialog(Context context, int resId) {
		return showCueDialog(context, context.getString(resId), null);
	}

	/**
	 * 显示提示对话框, 对话框关闭时调用listener
	 * @return 显示的文字
	 */
	public static String showCueDialog(Context context, String msg, DialogInterface.OnCancelListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.tip);
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog dialog = builder.create();
		if (listener != null) {
			dialog.setOnCancelListener(listener);
		}
		dialog.show();
		return msg;
	}

	public static void showSystemToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showSystemToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showSystemToastL(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showSystemToastL(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	/**
	 * 创建进度对话框, 由调用者show()和dismiss()
	 */
	public static ProgressDialog showProgressDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(false);
		return dialog;
	}
}
