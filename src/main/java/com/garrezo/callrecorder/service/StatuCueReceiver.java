/*
 * Turns STATU_CUE broadcasts that carry an integer "stat" extra into user feedback. Upload results
 * show a toast, and some codes are passed to a static Handler, which sends a follow-up broadcast.
 * The context from the latest onReceive is kept in a static field because the handler, also
 * static, needs it to send those broadcasts.
 */
package com.garrezo.callrecorder.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garrezo.callrecorder.ui.R;
import com.garrezo.callrecorder.util.SystemDialog;

public class StatuCueReceiver extends BroadcastReceiver {
	public static final String STATU_CUE_ACTION = "com.garrezo.action.STATU_CUE";
	public static final String STATU_CUE_FLAG = "stat";

	public static final int STATU_CUE_SUCCESS = 0; // 成功
	public static final int STATU_CUE_FAILD = 1; // 失败
	
	public static final int RECORD_INIT_SUCCESS = 2; // 初始化成功
	public static final int RECORD_INIT_FAILD = 3; // 初始化失败

	/**
	 * Overwritten on every onReceive; the handler reads it when a message is processed.
	 */
	private static Context mContext;

	public StatuCueReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent i) {
		mContext = context;

		// A missing extra gives -1, which matches no case and is ignored, as is
		// RECORD_INIT_SUCCESS.
		int st = i.getIntExtra(STATU_CUE_FLAG, -1);

		switch (st) {
		case STATU_CUE_SUCCESS:
			SystemDialog.showSystemToastL(context, R.string.cue_upload_success);
			mHandler.sendEmptyMessage(STATU_CUE_SUCCESS);
			break;
		case STATU_CUE_FAILD:
			SystemDialog.showSystemToastL(context, R.string.cue_upload_failed);
			break;
		// An init failure is forwarded under the STATU_CUE_FAILD message code, so the handler
		// sends the recorder failure broadcast.
		case RECORD_INIT_FAILD:
			mHandler.sendEmptyMessage(STATU_CUE_FAILD);
			break;
		}
	}

	/**
	 * Message codes reuse the STATU_CUE values: 0 broadcasts a save-finished event with isSaveEnd
	 * true, and 1 broadcasts a recorder failure event.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STATU_CUE_SUCCESS:
				/* 更新列表并刷新 */
				
				Intent mIntent = new Intent();
				mIntent.setAction("listener_file_save_flagl");
				mIntent.putExtra("isSaveEnd", true);
				mContext.sendBroadcast(mIntent);

				break;
			case STATU_CUE_FAILD:
				Intent mFailIntent  = new Intent();
				mFailIntent.setAction("android.intent.action.recorder_faild_m");
				// Sent to this app only, so that PhoneStatReceiver, declared in the manifest, receives it.
				mFailIntent.setPackage(mContext.getPackageName());
				mContext.sendBroadcast(mFailIntent );
				
				break;
			}
		}
	};
}
