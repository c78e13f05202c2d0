package com.garrezo.callrecorder.service;

import android.os.Environment;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.util.Log;

import com.garrezo.callrecorder.alsa.AlsaRecorder;
import com.garrezo.callrecorder.alsa.MainService;
import com.garrezo.callrecorder.application.Constants;
import com.garrezo.callrecorder.application.RecorderApplication;
import com.garrezo.callrecorder.db.DBMethodUtil;
import com.garrezo.callrecorder.net.HttpClient;
import com.garrezo.callrecorder.ui.R;
import com.garrezo.callrecorder.util.FileUtils;

import java.io.File;

/**
 * 通话录音服务.
 * START_RECORD: 按录音方式(RecordModel)开始录音: 内核/ALSA交给alsa.MainService, 其余用手机的音源录音;
 * STOP_RECORD: 停止录音, 保存文件并写入call_recorder表.
 * type 0 证保录音(上传), 1 本地录音.
 */
public class CallRecorderService extends Service {
	private static final String TAG = "CallRecorderService";
	public static final String ACTION_START_RECORD = "com.garrezo.callrecorder.service.START_RECORD";
	public static final String ACTION_STOP_RECORD = "com.garrezo.callrecorder.service.STOP_RECORD";

	private boolean mRecording = false;
	private String mRecordModel;
	private String mRecordCtx;
	private String mFolder;
	private String mFileName;
	private String mPhoneNum;
	private int mType;
	private boolean mCallOut;
	private long mBegin;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null || intent.getAction() == null) {
			return START_NOT_STICKY;
		}
		if (ACTION_START_RECORD.equals(intent.getAction()) && !mRecording) {
			mPhoneNum = intent.getStringExtra("phoneNum");
			mType = intent.getIntExtra("type", 1);
			mRecordModel = intent.getStringExtra("RecordModel");
			mCallOut = intent.getBooleanExtra("callOut", false);
			startRecord(intent.getStringExtra("audioSource"));
		} else if (ACTION_STOP_RECORD.equals(intent.getAction()) && mRecording) {
			stopRecord();
		}
		return START_NOT_STICKY;
	}

	private void startRecord(String audioSource) {
		mFolder = new File(Environment.getExternalStorageDirectory(), getString(mType == 0 ? R.string.sdcard_dir_callup : R.string.sdcard_dir_calllocal)).getPath();
		mBegin = System.currentTimeMillis();
		mFileName = mPhoneNum + "_" + mBegin + ".wav";
		if (Constants.RECORD_PASS_KERNEL.equals(mRecordModel) || Constants.RECORD_PASS_ALSA.equals(mRecordModel)) {
			Intent it = new Intent(this, MainService.class);
			it.setAction(MainService.ACTION_START_RECORD);
			it.putExtra(MainService.EXTRA_RECORD_FROM, Constants.RECORD_PASS_ALSA.equals(mRecordModel)
					? MainService.RECORD_FROM_ALSA : MainService.RECORD_FROM_KERNEL);
			it.putExtra(MainService.EXTRA_RECORD_FOLDER, mFolder);
			it.putExtra(MainService.EXTRA_RECORD_FILENAME, mFileName);
			startService(it);
			mRecording = true;
			return;
		}
		if (Constants.RECORD_PASS_SPEAKER.equals(mRecordModel)) {
			// 扬声器录音: 打开免提, 用麦克风录下双方声音
			((AudioManager) getSystemService(AUDIO_SERVICE)).setSpeakerphoneOn(true);
		}
		mRecordCtx = AlsaRecorder.startRecord(mFolder, mFileName, getAudioSource(audioSource));
		mRecording = mRecordCtx != null;
		HttpClient.sendStatuCueBroadcast(this, mRecording ? 2 : 3);
		Log.i(TAG, "start record: " + mRecordCtx);
	}

	/**
	 * 录音方式对应的音源: RECORD_PASS_API_* 选择具体音源, 扬声器和PCM方式用麦克风
	 */
	private int getAudioSource(String audioSource) {
		if (Constants.RECORD_PASS_API.equals(mRecordModel)) {
			if (Constants.RECORD_PASS_API_UP_DOWN.equals(audioSource)) {
				return MediaRecorder.AudioSource.VOICE_CALL;
			} else if (Constants.RECORD_PASS_API_DOWN.equals(audioSource)) {
				return MediaRecorder.AudioSource.VOICE_DOWNLINK;
			} else if (Constants.RECORD_PASS_API_UP.equals(audioSource)) {
				return MediaRecorder.AudioSource.VOICE_UPLINK;
			} else if (Constants.RECORD_PASS_API_MIC.equals(audioSource)) {
				return MediaRecorder.AudioSource.MIC;
			} else if (Constants.RECORD_PASS_API_DEFAULT.equals(audioSource)) {
				return MediaRecorder.AudioSource.DEFAULT;
			} else if (Constants.RECORD_PASS_API_VOICE.equals(audioSource)) {
				return MediaRecorder.AudioSource.VOICE_RECOGNITION;
			} else if (Constants.RECORD_PASS_API_CAMCORDER.equals(audioSource)) {
				return MediaRecorder.AudioSource.CAMCORDER;
			}
			return MediaRecorder.AudioSource.VOICE_CALL;
		}
		return MediaRecorder.AudioSource.MIC;
	}

	private void stopRecord() {
		mRecording = false;
		if (Constants.RECORD_PASS_SPEAKER.equals(mRecordModel)) {
			((AudioManager) getSystemService(AUDIO_SERVICE)).setSpeakerphoneOn(false);
		}
		if (mRecordCtx != null) {
			AlsaRecorder.stopRecord(mRecordCtx);
			mRecordCtx = null;
		} else {
			Intent it = new Intent(this, MainService.class);
			it.setAction(MainService.ACTION_STOP_RECORD);
			startService(it);
		}
		final long end = System.currentTimeMillis();
		final String wavFile = new File(mFolder, mFileName).getAbsolutePath();
		final String phone = mPhoneNum;
		final boolean callOut = mCallOut;
		final int type = mType;
		final long begin = mBegin;
		new Thread() {
			@Override
			public void run() {
				String file = FileUtils.WavToMp3(wavFile);
				String self = ((RecorderApplication) getApplication()).getHttpArg().getMobile();
				ContentValues cv = new ContentValues();
				cv.put("recorder_path", file);
				cv.put("recorder_duration", (end - begin) / 1000);
				cv.put("recorder_type", type);
				cv.put("upload_success", type == 0 ? 0 : 2);
				cv.put("upload_section", 0);
				cv.put("recorder_callstatu", callOut ? Constants.CALL_STATS_TWO : Constants.CALL_STATS_ONE);
				cv.put("recorder_from", callOut ? self : phone);
				cv.put("recorder_to", callOut ? phone : self);
				cv.put("recorder_begin", begin);
				cv.put("recorder_end", end);
				DBMethodUtil db = ((RecorderApplication) getApplication()).getDBMethodUtil();
				long id = db.insertCallRecorder2(cv, CallRecorderService.this);
				ContentValues stat = new ContentValues();
				stat.put("recorder_duration_stat", (end - begin) / 1000);
				stat.put("recorder_from_stat", callOut ? self : phone);
				stat.put("recorder_to_stat", callOut ? phone : self);
				stat.put("recorder_begin_stat", begin);
				stat.put("recorder_end_stat", end);
				db.insertStatInfo(stat);
				if (type == 0) {
					HttpClient.getInstance(CallRecorderService.this).uploadRecorder(CallRecorderService.this,
							db.queryRecorder(id));
				}
			}
		}.start();
	}
}
