package com.garrezo.callrecorder.service;

import android.os.Environment;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.util.Log;

import com.garrezo.callrecorder.alsa.AlsaRecorder;
import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.db.DBMethodUtil;
import com.garrezo.callrecorder.net.HttpClient;
import com.garrezo.callrecorder.ui.R;
import com.garrezo.callrecorder.util.FileUtils;

import java.io.File;

/**
 * 场景录音: 从麦克风录音, 服务停止时保存文件并写入call_recorder表.
 * type 2 证保录音(上传), 3 本地录音.
 */
public class SceneRecorderService extends Service {
	private static final String TAG = "SceneRecorderService";
	public static final String ACTION_RECORDER_OVER_UP = "com.liuxian.action.RECORDER_OVER";
	public static final String ACTION_RECORDER_OVER_LOCAL = "com.example.action.RECORDER_OVER";

	private int mType = -1;
	private String mRecordCtx;
	private long mBegin;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && mRecordCtx == null) {
			mType = intent.getIntExtra("type", 3);
			String folder = new File(Environment.getExternalStorageDirectory(), getString(mType == 2 ? R.string.sdcard_dir_senceup : R.string.sdcard_dir_sencelocal)).getPath();
			mBegin = System.currentTimeMillis();
			mRecordCtx = AlsaRecorder.startRecord(folder, mBegin + ".wav", MediaRecorder.AudioSource.MIC);
			Log.i(TAG, "start scene record: " + mRecordCtx);
			if (mRecordCtx == null) {
				sendOver(null, false);
				stopSelf();
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mRecordCtx == null) {
			return;
		}
		final String wavFile = mRecordCtx;
		mRecordCtx = null;
		AlsaRecorder.stopRecord(wavFile);
		final long end = System.currentTimeMillis();
		sendOver(wavFile, false);
		new Thread() {
			@Override
			public void run() {
				String file = FileUtils.WavToMp3(wavFile);
				ContentValues cv = new ContentValues();
				cv.put("recorder_path", file);
				cv.put("recorder_duration", (end - mBegin) / 1000);
				cv.put("recorder_type", mType);
				cv.put("upload_success", mType == 2 ? 0 : 2);
				cv.put("upload_section", 0);
				cv.put("recorder_begin", mBegin);
				cv.put("recorder_end", end);
				cv.put("recorder_name", new File(file).getName());
				DBMethodUtil db = ((RecorderApplication) getApplication()).getDBMethodUtil();
				long id = db.insertCallRecorder(cv);
				sendOver(file, true);
				if (mType == 2) {
					HttpClient.getInstance(SceneRecorderService.this).uploadRecorder(SceneRecorderService.this,
							db.queryRecorder(id));
				}
			}
		}.start();
	}

	/**
	 * 通知录音界面: 录音文件和是否保存完毕
	 */
	private void sendOver(String file, boolean saveEnd) {
		Intent it = new Intent(mType == 2 ? ACTION_RECORDER_OVER_UP : ACTION_RECORDER_OVER_LOCAL);
		it.putExtra("filename", file);
		it.putExtra("isSaveEnd", saveEnd);
		sendBroadcast(it);
	}
}
