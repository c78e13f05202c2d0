package com.garrezo.callrecorder.stat.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.db.DBMethodUtil;
import com.garrezo.callrecorder.register.util.JsonParser;
import com.garrezo.callrecorder.register.util.WebClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传通话统计(call_statistics), 上传成功后删除已上传的记录
 */
public class StatInfoReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		RecorderApplication app = (RecorderApplication) context.getApplicationContext();
		final DBMethodUtil db = app.getDBMethodUtil();
		final List<Long> ids = new ArrayList<Long>();
		JSONArray json = new JSONArray();
		Cursor c = db.queryStatInfo();
		try {
			while (c.moveToNext()) {
				JSONObject row = new JSONObject();
				for (int i = 0; i < c.getColumnCount(); i++) {
					row.put(c.getColumnName(i), c.getString(i));
				}
				json.put(row);
				ids.add(c.getLong(c.getColumnIndex("_id")));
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
					for (long id : ids) {
						db.deleteStatInfo(id);
					}
				}
			}
		};
		WebClient.getInstance().doPostRequest("act=stat&sessionid=" + app.getHttpResult().getSessionId(), handler,
				json.toString());
	}
}
