package com.garrezo.callrecorder.channel.service;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garrezo.callrecorder.application.Constants;
import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.db.DBMethodUtil;
import com.garrezo.callrecorder.register.util.JsonParser;
import com.garrezo.callrecorder.register.util.WebClient;
import com.garrezo.callrecorder.util.SystemTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 录音通道检测信息(call_channel): 记下当前机型和录音设置(有变化时新增一条), 并上传未上传的记录
 */
public class ChannelUploadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		RecorderApplication app = (RecorderApplication) context.getApplicationContext();
		final DBMethodUtil db = app.getDBMethodUtil();
		saveChannelInfo(context, db);

		final List<Long> ids = new ArrayList<Long>();
		JSONArray json = new JSONArray();
		Cursor c = db.queryChannelInfo("0");
		try {
			while (c.moveToNext()) {
				JSONObject row = new JSONObject();
				for (int i = 0; i < c.getColumnCount(); i++) {
					row.put(c.getColumnName(i), c.getString(i));
				}
				json.put(row);
				ids.add(c.getLong(c.getColumnIndex("channel_id")));
			}
		} catch (JSONException e) {
			return;
		} finally {
			c.close();
		}
		if (ids.isEmpty()) {
			return;
		}
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1 && "success".equals(JsonParser.getMsgFromJsonString((String) msg.obj, "result"))) {
					ContentValues cv = new ContentValues();
					cv.put("channel_is_upload", "1");
					for (long id : ids) {
						db.updateChannelInfo(id, cv);
					}
				}
			}
		};
		WebClient.getInstance().doPostRequest("act=channel&sessionid=" + app.getHttpResult().getSessionId(), handler,
				json.toString());
	}

	/**
	 * 当前录音设置与最近一条记录不同时新增一条
	 */
	private void saveChannelInfo(Context context, DBMethodUtil db) {
		SharedPreferences sp = context.getSharedPreferences(Constants.SHARE_FILENAME, Context.MODE_PRIVATE);
		ContentValues cv = new ContentValues();
		cv.put("recorder_model_channel", SystemTools.getTelModel());
		cv.put("recorder_teltype_channel", SystemTools.getTelType());
		cv.put("recorder_appver_channel", String.valueOf(SystemTools.getAppVersion(context)));
		cv.put("recorder_rom_channel", Build.DISPLAY);
		cv.put("recorder_kernel_channel", System.getProperty("os.version"));
		cv.put("recorder_delay_channel", sp.getBoolean(Constants.IS_DELAY_FLAG, false) ? 1 : 0);
		cv.put("recorder_channel", sp.getString("set_up_recording", Constants.RECORD_PASS_DEFAULT));
		cv.put("recorder_api_type_channel", sp.getString("set_up_api_audiosource", Constants.RECORD_PASS_API_MIC));
		cv.put("recorder_imsi_channel", SystemTools.getDeviceIMSI(context));

		Cursor c = db.queryOneChannelInfo();
		try {
			if (c.moveToFirst()) {
				boolean same = true;
				for (String key : cv.keySet()) {
					Object value = cv.get(key);
					String old = c.getString(c.getColumnIndex(key));
					if (value == null ? old != null : !String.valueOf(value).equals(old)) {
						same = false;
						break;
					}
				}
				if (same) {
					return;
				}
			}
		} finally {
			c.close();
		}
		cv.put("channel_is_upload", "0");
		cv.put("channel_change_time", System.currentTimeMillis());
		db.insertChannelInfo(cv);
	}
}
