package com.garrezo.callrecorder.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.File;

/**
 * 把系统日志(logcat)保存到SD卡, 供分析录音问题
 */
public class LogService extends Service {
	private static final String TAG = "LogService";
	private Process mProcess;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (mProcess == null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File logFile = new File(Environment.getExternalStorageDirectory(), "callrecorder_logcat.txt");
			try {
				mProcess = Runtime.getRuntime().exec(new String[] { "logcat", "-v", "time", "-f", logFile.getAbsolutePath() });
			} catch (Exception e) {
				Log.e(TAG, "start logcat failed: " + e);
			}
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mProcess != null) {
			mProcess.destroy();
			mProcess = null;
		}
	}
}
