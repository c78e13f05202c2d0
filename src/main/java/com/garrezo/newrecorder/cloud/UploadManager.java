package com.garrezo.newrecorder.cloud;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.db.DBMethodUtil;
import com.garrezo.callrecorder.net.HttpClient;
import com.garrezo.callrecorder.net.HttpResult;
import com.garrezo.callrecorder.register.util.JsonParser;
import com.garrezo.callrecorder.register.util.WebClient;
import com.garrezo.callrecorder.vo.BaseRecorder;

import java.net.URLEncoder;

/**
 * 云端上传: 上传录音文件, 或更新已上传录音的信息. 每个请求在新线程中执行, 完成时回调.
 */
public class UploadManager {

	public interface UploadListener {
		void onUploadComplete(long id, boolean success);
	}

	public interface UpdateListener {
		void onUpdateComplete(long id, boolean success);
	}

	private static UploadManager instance;
	private Context mContext;

	private UploadManager(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized UploadManager getInstance(Context context) {
		if (instance == null) {
			instance = new UploadManager(context);
		}
		return instance;
	}

	private DBMethodUtil getDB() {
		return ((RecorderApplication) mContext).getDBMethodUtil();
	}

	public void upload(final long id, final UploadListener listener) {
		new Thread() {
			@Override
			public void run() {
				BaseRecorder recorder = getDB().queryRecorder(id);
				boolean ok = recorder != null && HttpClient.getInstance(mContext).uploadRecorder(mContext, recorder);
				listener.onUploadComplete(id, ok);
			}
		}.start();
	}

	/**
	 * 更新已上传录音的信息(名称)
	 * @param force true时不管是否已上传都提交
	 */
	public void update(Boolean force, final long id, final UpdateListener listener) {
		BaseRecorder recorder = getDB().queryRecorder(id);
		if (recorder == null || (!force && recorder.getRecorderFid() == null)) {
			listener.onUpdateComplete(id, false);
			return;
		}
		HttpResult httpResult = ((RecorderApplication) mContext).getHttpResult();
		String params;
		try {
			params = "act=update&sessionid=" + httpResult.getSessionId() + "&fid=" + recorder.getRecorderFid()
					+ "&name=" + URLEncoder.encode(String.valueOf(recorder.getRecorderName()), "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			listener.onUpdateComplete(id, false);
			return;
		}
		WebClient.getInstance().doRequest(params, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				boolean ok = msg.what == 1
						&& "success".equals(JsonParser.getMsgFromJsonString((String) msg.obj, "result"));
				if (ok) {
					ContentValues cv = new ContentValues();
					cv.put("_id", id);
					cv.put("upload_success", 1);
					getDB().updateCallRecorders(cv);
				}
				listener.onUpdateComplete(id, ok);
			}
		});
	}
}
