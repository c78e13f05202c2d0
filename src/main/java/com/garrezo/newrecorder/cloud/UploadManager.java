package com.garrezo.newrecorder.cloud;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.db.DBMethodUtil;
import com.garrezo.callrecorder.net.HttpClient;
import com.garrezo.callrecorder.vo.BaseRecorder;
import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.module.CGRecordInfo;
import com.meldero.callrecorder.module.CGUploadInfo;
import com.meldero.callrecorder.module.impl.CGRecordUploader;

import java.io.File;

/**
 * 云端上传: 上传录音文件, 或更新已上传录音的信息(备注). 每个请求在新线程中执行, 完成时回调.
 * 用主版本的会话(SessionManager所读的已登录账号)和主版本的云端接口.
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
				boolean ok = recorder != null && uploadRecorder(recorder);
				HttpClient.sendStatuCueBroadcast(mContext, ok ? 0 : 1);
				listener.onUploadComplete(id, ok);
			}
		}.start();
	}

	/**
	 * 用主版本的上传器上传录音文件, 成功时记下服务器返回的记录id(fid)并标记已上传
	 */
	private boolean uploadRecorder(BaseRecorder recorder) {
		String path = recorder.getFilePath();
		CGRecordInfo record = new CGRecordInfo();
		// direction 1: number is the caller and fileName the callee, so from and to go as stored
		record.setDirection(1);
		record.setNumber(recorder.getRecorderFrom());
		record.setFileName(recorder.getRecorderTo());
		record.setBeginTime(recorder.getRecorderBegin());
		record.setDuration((int) recorder.getRecorderDuration());
		record.setSourceId(path);
		CGUploadInfo upload = new CGUploadInfo();
		upload.setExtension(path.substring(path.lastIndexOf('.') + 1));
		upload.setTotalSize(new File(path).length());
		final String[] fid = new String[1];
		CGRecordUploader uploader = AppDelegate.getInstance().getRecordUploader();
		uploader.setUploadResultCallback(new CGRecordUploader.IUploadResultCalback() {
			public void onUploadResult(CGRecordUploader.UploadResult result, boolean finish) {
				fid[0] = result.getUploadKey();
			}
		});
		try {
			uploader.upload(record, upload);
		} catch (Exception e) {
			return false;
		}
		ContentValues cv = new ContentValues();
		cv.put("_id", recorder.getID());
		cv.put("recorder_fid", fid[0]);
		cv.put("upload_success", 1);
		getDB().updateCallRecorders(cv);
		return true;
	}

	/**
	 * 更新已上传录音的信息(名称, 作为云端记录的备注)
	 * @param force true时不管是否已上传都提交
	 */
	public void update(Boolean force, final long id, final UpdateListener listener) {
		BaseRecorder recorder = getDB().queryRecorder(id);
		if (recorder == null || (!force && recorder.getRecorderFid() == null)) {
			listener.onUpdateComplete(id, false);
			return;
		}
		AppDelegate.getInstance().getRecordModule().setNoteForRecordAsync(recorder.getRecorderFid(),
				String.valueOf(recorder.getRecorderName()), new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				boolean ok = msg.what == 0;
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
