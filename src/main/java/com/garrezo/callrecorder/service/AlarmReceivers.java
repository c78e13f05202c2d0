package com.garrezo.callrecorder.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.db.DBMethodUtil;
import com.garrezo.callrecorder.net.HttpClient;
import com.garrezo.callrecorder.util.SystemTools;
import com.garrezo.callrecorder.vo.BaseRecorder;

import java.util.List;

/**
 * RecorderService的定时广播: 重新上传上传失败的证保录音(通话0, 场景2)
 */
public class AlarmReceivers extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		if (!SystemTools.isNetWorkConnected(context)) {
			return;
		}
		final PendingResult result = goAsync();
		new Thread() {
			@Override
			public void run() {
				try {
					DBMethodUtil db = ((RecorderApplication) context.getApplicationContext()).getDBMethodUtil();
					List<BaseRecorder> list = db.searchUnUpload(0, 2);
					for (BaseRecorder recorder : list) {
						HttpClient.getInstance(context).uploadRecorder(context, recorder);
					}
				} finally {
					result.finish();
				}
			}
		}.start();
	}
}
