/*
 * Stores an AutoTestInfo record in the local database if it has no id yet, then posts that
 * record's stored JSON to a web service from a background thread. start() spawns a thread whose
 * run() calls updateDBAndUploadInfo, so setAutoTestInfo must be called first because that method
 * reads autoTestInfo without a null check. The worker thread prepares its own Looper, builds a
 * Handler on it and hands that Handler to WebClient with the request. A reply of UPDATE_DB_SEND or
 * UPDATE_DB_INFO quits the loop, which ends the thread.
 */
package com.garrezo.callrecorder.autotest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.db.DBMethodUtil;
import com.garrezo.callrecorder.register.util.WebClient;
import com.garrezo.callrecorder.vo.AutoTestInfo;

import org.json.JSONArray;

public class AutoTestUtils implements Runnable {
	
	public static final String TAG ="AutoTestUtils";
	
	private Context mContext;

	private DBMethodUtil dbMethodUtil = null;

	private AutoTestInfo autoTestInfo = null;

	public static final int UPDATE_DB_SEND = 0;
	public static final int UPDATE_DB_INFO = 1;
	public static final int UPDATE_DB_RECORD_ID = 2;
	
	public static final int RECORD_FAILED = 0;
	public static final int RECORD_SUCCESS = 1;
	
	private Handler mHandler;
	
	/**
	 * Shared instance for getInstance; it keeps the context from the first call, and contexts
	 * passed on later calls are ignored.
	 */
	private static AutoTestUtils mAutoTestUtils = null;
	
	public AutoTestUtils(Context context) {
		mContext = context;
	}
	
	public static AutoTestUtils getInstance(Context context) {
		if (mAutoTestUtils == null) {
			mAutoTestUtils = new AutoTestUtils(context);
		}
		return mAutoTestUtils;
	}
	
	/**
	 * Each call starts a new thread, so calling it twice uploads the same record twice.
	 */
	public void start() {
		Thread autoTestThread = new Thread(this);
		autoTestThread.start();
	}
	
	public void setAutoTestInfo(AutoTestInfo autoTestInfo) {
		this.autoTestInfo = autoTestInfo;
	}
	
	private void updateDBAndUploadInfo() {
		Log.e (TAG, "updateDBAndUploadInfo...");
		RecorderApplication app = (RecorderApplication) mContext
				.getApplicationContext();
		dbMethodUtil = app.getDBMethodUtil();
		int autoTestId = autoTestInfo.getId();
		Log.e (TAG, "autotest id:" + autoTestId);
		
		// An id of zero or less means the record is not stored yet. The insert result is cast to
		// int and written back, so later runs reuse it. If it is still zero or less, nothing is
		// uploaded.
		if (autoTestId <= 0) {
			autoTestId = (int) dbMethodUtil.insertAutoTestInfo(autoTestInfo);
			autoTestInfo.setId(autoTestId);
		}
		
		if (autoTestId > 0) {
			
			JSONArray json = dbMethodUtil.queryAutoTestInfo(autoTestId);
			
			String sessionId = app.getHttpResult().getSessionId();
			
			Log.e (TAG, "autotest json:" + json.toString());
			
			// The worker thread has no looper until this call, and creating the Handler below
			// without one throws. Each run uses a fresh thread, so prepare is never called twice
			// on the same thread.
			Looper.prepare();
			mHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					// Error reply: it only logs and stops the loop, and the database is left
					// unchanged.
					case UPDATE_DB_SEND:
						Log.e(TAG, "autotest result error:" + msg);
						getLooper().quit();
						break;
					case UPDATE_DB_INFO:
						Log.e(TAG, "autotest result ok:" + msg);
						dbMethodUtil.updateAutoTestInfo(autoTestInfo, 0);
						getLooper().quit();
						break;
					}
				}

			};
           if (autoTestId > 0) {
				WebClient client = WebClient.getInstance();
				// The session id travels in the query string and the JSON array is sent as the
				// request body.
				String parameter = "act=autotest" + "&sessionid=" + sessionId;
				client.doPostRequest(parameter, mHandler, json.toString());
			}
			
			// Blocks this thread processing messages; the handler quits the looper once the reply
			// arrives, so the thread then ends.
			Looper.loop();
		}
	}

	@Override
	public void run() {
		updateDBAndUploadInfo();
	}

}
