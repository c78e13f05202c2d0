package com.garrezo.callrecorder.business;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.garrezo.callrecorder.application.Constants;
import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.service.CallRecorderService;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 延迟录音: 拨出电话后读取系统的通话日志(logcat radio), 对方接听时才开始录音.
 * recordType: 0 证保录音, 1 本地录音, -1 不录音(可在运行中由setPhoneNumber修改).
 */
public class RunLogThread extends Thread {
	private static final String TAG = "RunLogThread";

	private volatile String mPhoneNumber;
	private volatile int mRecordType = -1;
	private volatile boolean mKill = false;
	private Process mProcess;

	public void setPhoneNumber(String phoneNumber, int recordType) {
		mPhoneNumber = phoneNumber;
		mRecordType = recordType;
	}

	/** 结束读取日志, 挂断时调用 */
	public void requestKillRunLog() {
		mKill = true;
		if (mProcess != null) {
			mProcess.destroy();
		}
	}

	@Override
	public void run() {
		try {
			Runtime.getRuntime().exec(new String[] { "logcat", "-b", "radio", "-c" }).waitFor();
			mProcess = Runtime.getRuntime().exec(new String[] { "logcat", "-b", "radio", "-v", "brief" });
			BufferedReader reader = new BufferedReader(new InputStreamReader(mProcess.getInputStream()));
			String line;
			while (!mKill && (line = reader.readLine()) != null) {
				// 拨出的电话被接听时, 通话状态变为ACTIVE
				if (line.contains("ACTIVE")) {
					onConnected();
					break;
				}
			}
			reader.close();
		} catch (Exception e) {
			Log.e(TAG, "read radio log failed: " + e);
		} finally {
			if (mProcess != null) {
				mProcess.destroy();
			}
		}
	}

	private void onConnected() {
		if (mKill || mRecordType == -1) {
			return;
		}
		Context context = RecorderApplication.getContext();
		context.sendBroadcast(new Intent(Constants.ACTION_ON_OUTGOING_CONNECTED).putExtra("phoneNum", mPhoneNumber));
		SharedPreferences sp = context.getSharedPreferences(Constants.SHARE_FILENAME, Context.MODE_PRIVATE);
		Intent service = new Intent(context, CallRecorderService.class);
		service.setAction(CallRecorderService.ACTION_START_RECORD);
		service.putExtra("phoneNum", mPhoneNumber);
		service.putExtra("type", mRecordType);
		service.putExtra("RecordModel", sp.getString("set_up_recording", Constants.RECORD_PASS_DEFAULT));
		service.putExtra("uploadDataType", Integer.parseInt(sp.getString("set_upload_type_value", Constants.UPLOAD_FILE_TYPE_FILE)));
		service.putExtra("audioSource", sp.getString("set_up_api_audiosource", Constants.RECORD_PASS_API_MIC));
		service.putExtra("autoTest", sp.getBoolean("auto_test_switchers", false));
		service.putExtra("callOut", true);
		service.putExtra("recorderDelay", true);
		service.putExtra("isSpecCallRecorder", sp.getBoolean("is_sepcCallRecorder_or_not", false));
		context.startService(service);
	}
}
