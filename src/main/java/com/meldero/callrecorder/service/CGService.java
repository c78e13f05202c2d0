package com.meldero.callrecorder.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.http.HttpServerConfig.Mode;
import com.meldero.callrecorder.http.PncRequest;
import com.garrezo.lib.api.ApiException;
import com.garrezo.lib.callrecorder.SolutionConfig;
import com.meldero.callrecorder.module.CGRecordInfo;
import com.meldero.callrecorder.module.CGUploadInfo;
import com.meldero.callrecorder.module.impl.CGRecordUploader;
import com.meldero.callrecorder.tools.CGLog;
import com.garrezo.lib.exception.CodedException;
import com.meldero.data.access.RecordCounter;
import com.meldero.data.access.TaskQueue;
import com.meldero.data.access.UploadStore;

import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

/**
 * The app's background service: cleans the files of deleted records (com.garrezo.action.START_CLEAN)
 * and starts the upload of new recordings (com.meldero.action.START_UPLOADING).
 */
public class CGService extends Service {

	public static final String ACTION_START_UPLOADING = "com.meldero.action.START_UPLOADING";
	public static final String ACTION_START_CLEAN = "com.garrezo.action.START_CLEAN";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		String action = intent == null ? null : intent.getAction();
		if (ACTION_START_CLEAN.equals(action)) {
			new Thread() {
				@Override
				public void run() {
					clean();
					stopSelf(startId);
				}
			}.start();
		} else if (ACTION_START_UPLOADING.equals(action)) {
			CGLog.getLogger("upload.log").log("upload requested by " + intent.getStringExtra("extra_who")
					+ (intent.getBooleanExtra("extra_manual", false) ? " (manual)" : ""), true);
			final boolean manual = intent.getBooleanExtra("extra_manual", false);
			new Thread() {
				@Override
				public void run() {
					upload(manual);
					stopSelf(startId);
				}
			}.start();
		} else {
			stopSelf(startId);
		}
		return START_NOT_STICKY;
	}

	/**
	 * Uploads the unfinished rows of tbl_upload_record one after the other, each from where it
	 * stopped, and keeps the position, key and finish flag in the row after every chunk. Needs a
	 * logged-in account; an automatic upload waits for Wi-Fi when the settings say so. Records
	 * kept on the phone only (store 0) are not uploaded.
	 */
	synchronized void upload(boolean manual) {
		AppDelegate delegate = AppDelegate.getInstance();
		if (delegate.getAccount() == null) {
			return;
		}
		if (!manual && delegate.getPreferences().isUploadUnderWifiOnly()) {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI) {
				return;
			}
		}
		UploadStore store = delegate.getUploadStore();
		RecordCounter records = delegate.getRecordCounter();
		for (Object item : store.listByState(0)) {
			CGUploadInfo upload = (CGUploadInfo) item;
			CGRecordInfo record = records.getRecordByUploadId(upload.getId());
			if (record == null || record.getType() == 0) {
				continue;
			}
			CGRecordUploader uploader = delegate.getRecordUploader();
			uploader.setUploadResultCallback(new UploadProgress(store, upload));
			try {
				uploader.upload(record, upload);
			} catch (CodedException e) {
				CGLog.getLogger("upload.log").log(
						"upload " + upload.getId() + " failed: " + e.getMessage(), true);
			} catch (IOException e) {
				CGLog.getLogger("upload.log").log(
						"upload " + upload.getId() + " failed: " + e, true);
			}
		}
		delegate.sendCallRecordChanged();
	}

	/** Saves where an upload stands after each chunk. */
	static class UploadProgress implements CGRecordUploader.IUploadResultCalback {
		private final UploadStore store;
		private final CGUploadInfo upload;

		UploadProgress(UploadStore store, CGUploadInfo upload) {
			this.store = store;
			this.upload = upload;
		}

		@Override
		public void onUploadResult(CGRecordUploader.UploadResult result, boolean finish) {
			upload.setPosition(result.getFilePos());
			upload.setFid(result.getUploadKey());
			if (finish) {
				upload.setStatus(1);
			}
			store.update(upload.getId(), upload);
		}
	}

	/** Deletes the files that wait in the trash table. */
	void clean() {
		TaskQueue queue = AppDelegate.getInstance().getTaskQueue();
		List deleted = queue.listDeleted();
		if (deleted != null && !deleted.isEmpty()) {
			queue.deleteFiles(deleted);
		}
	}

	/**
	 * Asks the server for the recording solution (channel) recommended for this device model.
	 * Returns null when the server has none or can not be reached.
	 */
	public static SolutionConfig fetchChannel(Context context, boolean debug) throws ApiException {
		PncRequest request = new PncRequest("get", debug ? Mode.Debug : Mode.Release) {
			@Override
			public Object parseResponse(JSONObject json) {
				return json;
			}
		};
		request.addParam("cmd", "channel");
		request.addParam("model", Build.MODEL);
		request.addParam("manufacturer", Build.MANUFACTURER);
		request.addParam("osver", Build.VERSION.RELEASE);
		JSONObject json = (JSONObject) request.execute();
		if (json == null) {
			return null;
		}
		int result = json.optInt("result", -1);
		if (result != 0) {
			throw new ApiException(result, json.optString("msg", "fetch channel failed"));
		}
		JSONObject s = json.optJSONObject("solution");
		if (s == null) {
			return null;
		}
		return new SolutionConfig(s.optInt("mode"), s.optInt("channel"), s.optInt("enabled", 1) == 1,
				s.optInt("auto", 1) == 1, s.optInt("version"), s.optInt("modelversion"),
				s.optInt("minorversion"), s.optInt("blacklistversion"));
	}
}
